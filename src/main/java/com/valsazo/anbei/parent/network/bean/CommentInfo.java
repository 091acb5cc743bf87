/*
 * Plain data holder for one comment; yes/no values such as is_reply are stored as int rather than
 * boolean.
 */
package com.valsazo.anbei.parent.network.bean;

public class CommentInfo {
	public String id;
	public String info_id;
	public int info_type;
	public String user_id;
	public int user_type;
	public String nick_name;
	public String user_photo;
	public int is_reply;
	public String parent_id;
	public String reply_name;
	public String content;
	public long create_time;
	public int status;
}
