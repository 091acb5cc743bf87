/*
 * String fields carrying account, credential and SMS verification data; toJson emits each non-null
 * one under a key spelled exactly like its field name.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 完善账号
 */

public class AccountEditRequest extends BaseRequest {

    public String user_id;
    public String account;
    public String relation;
    public String photo;
    public String person_no;
    public String msg_id;
    public String msg_code;
    public String password;
    public String parent_name;
    public String parent_id;
}
