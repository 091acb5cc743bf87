/*
 * Student-list query payload keyed only by parent_id.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 获取学生列表
 */

public class StudentListRequest extends BaseRequest {
    public String parent_id;
}
