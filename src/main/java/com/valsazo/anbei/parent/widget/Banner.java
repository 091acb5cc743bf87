/*
 * Plain serializable holder for one banner record; all fields are public and set directly, with no
 * behavior of its own.
 */
package com.valsazo.anbei.parent.widget;

import java.io.Serializable;

public class Banner implements Serializable {

	private static final long serialVersionUID = 8364152313708014095L;
	
	public int id;
	
	/**
	 * 学校的id
	 */
	public String school_id;
	
	/**
	 * 跳转的方式
	 */
	public int is_go;
	
	public String url;
	
	public String content;
	
	/**
	 * banner的位置
	 */
	public int banner_place;
	
	public int status;
	
	public String banner_imgurl;
	
	public long create_time;
	
	public String banner_name;
	
	public int banner_order;

}
