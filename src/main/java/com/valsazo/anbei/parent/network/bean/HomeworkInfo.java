/*
 * Plain data for one homework item; work_time is a String while create_time is a long.
 */
package com.valsazo.anbei.parent.network.bean;

public class HomeworkInfo {
	public String id;
	public String school_id;
	public String class_id;
	public String class_name;
	public String creator_id;
	public String photo;
	public String work_desc;
	public String work_time;
	public long create_time;
}
