/*
 * Carries a single UserInfo object in data, with the inherited status fields.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.UserInfo;

/**
 * 登录响应
 */
public class LoginResponse extends BaseResponse {

    public UserInfo data;
}
