/*
 * Detail query payload identifying an item through dynamic_id, school_id and writing_id for one
 * user.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 动态详情
 */

public class DynamicDetailsRequest extends BaseRequest {
    public String user_id;
    public String user_type = "1";
    public String dynamic_id;
    public String school_id;
    public String writing_id;
}
