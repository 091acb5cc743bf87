/*
 * Serializable data holder for one posted item, with praise, comment and browse counters and an
 * is_praise flag stored as an int.
 */
package com.valsazo.anbei.parent.network.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the derived one and older
 * serialized copies no longer read.
 */
public class CampusInforInfo implements Serializable {
	public String id;
	public String school_id;
	public String class_id;
	public String class_name;
	public String student_name;
	public String title;
	public String photo;
	public String creator;
	public String creator_id;
	public String student_head;
	public long create_time;
	public int praise_count;
	public int comment_count;
	public int browse_count;
	public int status;

	public int is_praise;
}
