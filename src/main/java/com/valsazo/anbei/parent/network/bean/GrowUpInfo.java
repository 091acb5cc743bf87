/*
 * Serializable data holder for one item with praise, browse and collect counters and int flags
 * is_praise and is_collect.
 */
package com.valsazo.anbei.parent.network.bean;

import java.io.Serializable;

public class GrowUpInfo implements Serializable {
	public String id;
	public String school_id;
	public int type_id;
	public String type_name;
	public String client;
	public String title;
	public String info_photo;
	public String content;
	public long create_time;
	
	public int praise_count;
	
	public int browse_count;
	
	public int status;
	
	/**
	 * Three int fields declared on one line, each starting at 0.
	 */
	public int is_praise,is_collect,collect_count;
	
	public String collect_id;

	/**
	 * Starts false for each new instance.
	 */
	public boolean isChecked;
}
