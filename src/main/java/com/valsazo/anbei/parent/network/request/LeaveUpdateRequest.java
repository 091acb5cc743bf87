/*
 * Status-change payload for the leave record named by leave_id, sent for the requesting user.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 假条无效申请
 */

public class LeaveUpdateRequest extends BaseRequest {
    public String user_id;
    public String user_type = "1";
    public String leave_id;
    public String status;
}
