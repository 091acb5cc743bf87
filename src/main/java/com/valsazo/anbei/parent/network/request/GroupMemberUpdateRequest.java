/*
 * Pairs a group_id with the user_name to add to that group.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 讨论组添加成员
 */

public class GroupMemberUpdateRequest extends BaseRequest {
    public String group_id;
    public String user_name;
}
