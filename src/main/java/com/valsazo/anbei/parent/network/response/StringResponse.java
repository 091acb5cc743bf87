/*
 * Carries one plain String in data, with the inherited status fields.
 */
package com.valsazo.anbei.parent.network.response;

/**
 * {data: string}型响应体
 */
public class StringResponse extends BaseResponse {

    public String data;
}
