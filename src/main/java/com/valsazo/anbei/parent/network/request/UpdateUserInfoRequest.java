/*
 * Parent profile update payload combining password, photo and the msg_id/msg_code verification
 * pair.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 更改个人信息
 */

public class UpdateUserInfoRequest extends BaseRequest {
    public String parent_id;
    public String password;
    public String msg_id;
    public String msg_code;
    public String photo;
}
