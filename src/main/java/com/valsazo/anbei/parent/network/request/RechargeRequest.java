/*
 * Unified order payload; total_fee and free_fee are strings, so amounts reach the JSON exactly as
 * the caller formats them.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 统一下单（充值、消费）
 */

public class RechargeRequest extends BaseRequest {
    public String user_id;
    public String user_type = "1";
    public String school_id;
    public String pay_type;
    public String total_fee;
    public String free_fee;
}
