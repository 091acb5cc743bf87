/*
 * Course purchase payload naming lesson, school and pay_type for the requesting user.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 课程购买
 */

public class CourseJoinRequest extends BaseRequest {
    public String user_id;
    public String user_type = "1";
    public String lesson_id;
    public String school_id;
    public String pay_type;
}
