/*
 * Carries a list of EmergencyContactInfo entries in data, beside the status fields inherited from
 * the BaseResponse class.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.EmergencyContactInfo;

import java.util.List;

/**
 * 紧急联系人列表响应
 */
public class EmergencyContactResponse extends BaseResponse {

    public List<EmergencyContactInfo> data;
}
