/*
 * Payment-parameter payload; none of its fields is preset, so each null one, such as nonce_str or
 * spbill_create_ip, is left out of the JSON.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 微信参数获取
 */

public class WxPayParamsRequest extends BaseRequest {
    public String order_no;
    public String user_id;
    public String total_fee;
    public String type;
    public String spbill_create_ip;
    public String nonce_str;
    public String body;
}
