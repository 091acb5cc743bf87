/*
 * Single-field query payload keyed only by group_name.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 添加群组学生列表
 */

public class OtherListRequest extends BaseRequest {
    public String group_name;
}
