/*
 * Student profile update payload; fields left null are skipped by Gson, so only assigned values
 * are sent.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 修改学生信息
 */

public class UpdateStudentInfoRequest extends BaseRequest {
    public String student_id;
    public String student_name;
    public String age;
    public String photo;
    public String born_time;
}
