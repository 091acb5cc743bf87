/*
 * Paged leave-list query payload with a status filter that is omitted from the JSON while null.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 请假申请列表
 */

public class LeaveListRequest extends BaseRequest {
    public String school_id;
    public String page_no;
    public String page_size;
    public String user_id;
    public String user_type = "1";
    public String status;
}
