/*
 * Plain data for one leave application; the leave type is held twice, as text in leave_type and as
 * the int leave_type_id, and start_time and end_time are longs.
 */
package com.valsazo.anbei.parent.network.bean;

public class LeaveApplyInfo {
	public String id;
	public String school_id;
	public String class_id;
	public String class_name;
	public String leave_type;
	public int leave_type_id;
	public long start_time;
	public long end_time;
	public int sex;
	public String remarks;
	public String parent_id;
	public int parent_role;
	public String student_id;
	public String student_name;
	public int status;
	public long create_time;
}
