/*
 * Plain data holder for one camera entry.
 */
package com.valsazo.anbei.parent.network.bean;

public class CameraInfo {
	public int id;
	public String school_id;
	public String class_id;
	/**
	 * Starts as an empty string, so a read before any assignment gives "" rather than null.
	 */
	public String class_name = "";
	public String device_name;
	public String device_url;
	public String photo;
	public int device_type;
	public int status;
	public int device_status;

}
