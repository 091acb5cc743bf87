/*
 * Base class for every response type here, holding the status fields they all inherit:
 * result_code, result_desc, timestamp and request_id.
 */
package com.valsazo.anbei.parent.network.response;

/**
 * 响应体基类
 */
public class BaseResponse {

    public int result_code;
    public String result_desc;
    public String timestamp;
    public String request_id;
}
