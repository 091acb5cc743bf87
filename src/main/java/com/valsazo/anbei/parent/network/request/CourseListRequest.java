/*
 * Course-list query payload for one user and a date string, with user_type preset.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 课程列表
 */

public class CourseListRequest extends BaseRequest {

    public String user_id;
    public String user_type = "1";
    public String date;
}
