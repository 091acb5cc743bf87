/*
 * Login payload of account and password, tagged with login_type "android".
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 登录参数
 */

public class LoginRequest extends BaseRequest {
    public String account;
    public String password;
    public String login_type = "android";
}
