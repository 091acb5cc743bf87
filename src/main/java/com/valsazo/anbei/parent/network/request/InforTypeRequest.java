/*
 * Info-type query payload sending a school_id plus the preset client value.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 资讯类型
 */

public class InforTypeRequest extends BaseRequest {

    public String client = "1";
    public String school_id;
}
