/*
 * Serializable holder for one class record with its student count.
 */
package com.valsazo.anbei.parent.network.bean;

import java.io.Serializable;

public class ClassInfo implements Serializable {
	public String id;
	public String school_id;
	public String class_name;
	public int student_count;
	public long create_time;

	/**
	 * Starts false for each new instance.
	 */
	public boolean isChecked;
}
