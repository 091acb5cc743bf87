/*
 * IM user lookup payload by im_account, with account_type preset to "1".
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 查询im用户
 */

public class IMUserListRequest extends BaseRequest {
    public String im_account;
    public String account_type = "1";
}
