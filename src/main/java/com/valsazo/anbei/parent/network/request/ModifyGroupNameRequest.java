/*
 * Rename payload pairing the target group_id with its new group_name.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 修改群组名称
 */

public class ModifyGroupNameRequest extends BaseRequest {
    public String group_name;
    public String group_id;
}
