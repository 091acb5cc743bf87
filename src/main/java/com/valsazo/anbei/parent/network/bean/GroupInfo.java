/*
 * Serializable data holder for one group, carrying class and grade names alongside its ids.
 */
package com.valsazo.anbei.parent.network.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any field change breaks reading of earlier serialized
 * copies.
 */
public class GroupInfo implements Serializable {

	public String id;
	public String im_gourp_id;
	public String class_id;
	public String owner;
	public String group_name;
	public String school_id;
	public long create_time;
	public int status;

	public String class_name;
	public String grade_id;
	public String grade_name;
}
