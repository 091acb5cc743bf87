/*
 * Password change payload tied to a mobile number and the msg_id/msg_code SMS verification pair.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 修改密码
 */

public class PwdUpdateRequest extends BaseRequest {

    public String mobile;
    public String msg_id;
    public String msg_code;
    public String password;
    public String user_type = "1";
}
