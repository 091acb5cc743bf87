/*
 * Plain data for one order; pay_time and create_time are Strings, unlike the long create_time in
 * most classes here.
 */
package com.valsazo.anbei.parent.network.bean;

public class OrderInfo {

	public String id;
	public String order_no;
	public String student_id;
	public String user_id;
	public String lesson_id;
	public double order_real_fee;
	public int pay_type;
	public String pay_time;
	public int status;
	public String create_time;
}
