/*
 * Payload naming a user and an activity, with user_type preset to "1" so it is always serialized.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 活动详情
 */

public class ActivDetailRequest extends BaseRequest {
    public String user_id;
    public String user_type = "1";
    public String active_id;
}
