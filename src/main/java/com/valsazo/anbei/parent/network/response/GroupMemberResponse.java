/*
 * Carries a list of ContactInfo entries in data, the same element type ContactListResponse uses.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.ContactInfo;

import java.util.List;

/**
 * 群组成员列表
 */
public class GroupMemberResponse extends BaseResponse {

    public List<ContactInfo> data;
}
