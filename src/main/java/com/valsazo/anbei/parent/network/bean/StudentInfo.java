/*
 * Serializable student record that UserInfo also embeds as default_student.
 */
package com.valsazo.anbei.parent.network.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class StudentInfo implements Serializable {

	@Id
	public int _id;
	public int id;
	public String student_name;
	public String unique_no;
	public String parent_id;
	public String parent_mobile;
	public String class_id;
	public String class_name;
	public String photo;
	public String im_user_account;
	/**
	 * age is a String while born_time is a long.
	 */
	public String age;
	public long born_time;

	public long create_time;
	public int status;
}
