/*
 * Verification-code request payload; is_find travels as a string next to the phone number.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 获取验证码
 */

public class VCodeRequest extends BaseRequest {
    public String phone;
    public String is_find;
}
