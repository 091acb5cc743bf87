/*
 * Plain data for one consumption log entry; total_fee is held as a String, not a number.
 */
package com.valsazo.anbei.parent.network.bean;

public class ConsumeLogInfo {
	public String id;
	public String order_no;
	public String pay_desc;
	public String total_fee;
	public int order_type;
	public int pay_type;
	public String user_id;
	public String user_type;
	public long create_time;
	public int status;
}
