/*
 * Device-list query payload scoped to a user and school.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 设备列表
 */

public class DeviceListRequest extends BaseRequest {
    public String user_id;
    public String user_type = "1";
    public String school_id;
}
