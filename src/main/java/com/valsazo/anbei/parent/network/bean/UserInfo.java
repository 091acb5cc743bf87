/*
 * Serializable account record that nests a StudentInfo; because StudentInfo is Serializable too,
 * the whole object can be written to a stream.
 */
package com.valsazo.anbei.parent.network.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class UserInfo implements Serializable {
	@Id
    public int _id;
    public String id;
	public String account;
	public String password;
	public String token;
    public String relation;
    public String parent_name;
	public String school_id;
    public String school_name;
	public int child_count;
	public int day_count;

	public int role;
	public String photo;
	public String person_no;

	public long create_time;
    public StudentInfo default_student;
    public double money;
}
