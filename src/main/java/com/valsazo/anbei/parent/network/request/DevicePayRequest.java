/*
 * Device payment payload; fee amounts and day_type travel as strings, so callers format numbers
 * before assigning them.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 设备支付
 */

public class DevicePayRequest extends BaseRequest {
    public String user_id;
    public String user_type = "1";
    public String school_id;
    public String day_type;
    public String order_all_fee;
    public String order_real_fee;
    public String pay_type;
}
