/*
 * Plain data for one record; fee, bili and real_fee are doubles, while source and status are ints.
 */
package com.valsazo.anbei.parent.network.bean;

// 提现记录
public class WithdrawLogInfo {
	public String id;
	public String user_id;
	public String user_type;
	public String account;
	public String real_name;
	public double fee;
	public double bili;
	public double real_fee;
	public String mobile;
	public String type;
	public String bank_name;
	public int source;
	public int status;
	public String school_id;
	public long create_time;
	public long update_time;
}
