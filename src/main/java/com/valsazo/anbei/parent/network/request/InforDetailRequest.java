/*
 * Info-detail query payload identified by info_type and info_id for the requesting user.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 资讯详情
 */

public class InforDetailRequest extends BaseRequest {
    public String user_id;
    public String user_type = "1";
    public String info_type;
    public String info_id;
}
