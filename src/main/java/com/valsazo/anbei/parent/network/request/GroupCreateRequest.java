/*
 * Group creation payload; group_user is one string, so any member list goes in as a single
 * caller-formatted value.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 创建讨论组
 */

public class GroupCreateRequest extends BaseRequest {
    public String group_name;
    public String owner;
    public String school_id;
    public String group_user;
}
