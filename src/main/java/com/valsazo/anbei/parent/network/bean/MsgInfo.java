/*
 * Plain data holder for one notice-style message with a title, content and an int notice_type.
 */
package com.valsazo.anbei.parent.network.bean;

public class MsgInfo {

	public String id;
	public String school_id;
	public String class_id;
	public String class_name;
	public String title;
	public String content;
	public int notice_type;
	public long create_time;
	public int status;
}
