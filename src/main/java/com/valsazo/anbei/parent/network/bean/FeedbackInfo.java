/*
 * Plain data for one feedback item and its reply; role is a String here, while UserInfo keeps role
 * as an int.
 */
package com.valsazo.anbei.parent.network.bean;

public class FeedbackInfo {

	public int id;
	public String content;
	public String user_account;
	public String class_name;
	public String reply_people;
	public String role;
	public long reply_time;
	public long create_time;
	public String reply_content;

}
