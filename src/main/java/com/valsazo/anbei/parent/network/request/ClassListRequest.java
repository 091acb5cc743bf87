/*
 * Class-list query payload keyed by school and user, with user_type preset.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 班级列表
 */

public class ClassListRequest extends BaseRequest {
    public String school_id;
    public String user_id;
    public String user_type = "1";
}
