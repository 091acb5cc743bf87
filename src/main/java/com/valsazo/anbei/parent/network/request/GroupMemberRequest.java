/*
 * Single-field payload naming the group whose members are requested.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 讨论组成员
 */

public class GroupMemberRequest extends BaseRequest {
    public String group_id;
}
