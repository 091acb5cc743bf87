/*
 * Switch payload naming the parent and the student_id to switch to.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 切换账号
 */

public class SwitchStudentRequest extends BaseRequest {
    public String parent_id;
    public String student_id;
}
