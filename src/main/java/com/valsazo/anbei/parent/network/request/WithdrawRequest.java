/*
 * Withdrawal payload carrying amounts, payout account details and SMS verification; fee, real_fee
 * and bili are strings, so the caller computes and formats them before serialization.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 提现
 */

public class WithdrawRequest extends BaseRequest {
    public String user_id;
    public String user_type = "1";
    public String school_id;
    public String fee;
    public String real_fee;
    public String bili;
    public String account;
    public String source;
    public String mobile;
    public String msg_id;
    public String msg_code;
    public String bank_name;
    public String real_name;
    public String create_bank_name;
}
