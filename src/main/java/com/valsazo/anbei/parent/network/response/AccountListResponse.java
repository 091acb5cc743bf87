/*
 * Carries a list of UserInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.UserInfo;

import java.util.List;

/**
 * 账号列表响应
 */
public class AccountListResponse extends BaseResponse {

    public List<UserInfo> data;
}
