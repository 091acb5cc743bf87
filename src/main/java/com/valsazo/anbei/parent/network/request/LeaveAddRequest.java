/*
 * Leave application payload for one student; start_time and end_time are plain strings, so their
 * format is whatever the caller writes, and leave_type and leave_type_id are sent as given.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 请假申请提交
 */

public class LeaveAddRequest extends BaseRequest {
    public String user_id;
    public String user_type = "1";
    public String school_id;
    public String student_id;
    public String leave_type;
    public String start_time;
    public String leave_type_id;
    public String remarks;
    public String end_time;
}
