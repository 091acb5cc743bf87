/*
 * Carries a list of ContactInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.ContactInfo;

import java.util.List;

/**
 * 联系人列表响应
 */
public class ContactListResponse extends BaseResponse {

    public List<ContactInfo> data;
}
