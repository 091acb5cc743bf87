/*
 * Plain data holder for one activity record: public fields, no logic, and Serializable so a whole
 * instance can be written to an object stream.
 */
package com.valsazo.anbei.parent.network.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the fields, and adding or removing
 * a field stops earlier serialized copies from being read.
 */
public class ActivInfo implements Serializable{
	public String id;
	public String school_id;
	public String class_id;
	public String class_name;
	public String title;
	public String active_photo;
	public long start_time;
	public String address;
	public int join_count;
	public int is_join;

	public String content;
	public double longitude;
	public double latitude;
	public long create_time;

	public int status;
}
