/*
 * Plain data holder for one device and its camera; defence is a String, while the flags is_shared
 * and is_encrypt are ints.
 */
package com.valsazo.anbei.parent.network.bean;

public class DeviceInfo {

	public String id;
	public String school_id;
	public String class_id;
	public String class_name;
	public String device_id;
	public String device_name;
	public String camera_id;
	public String camera_name;
	public int is_shared;
	public String device_serial;
	public int camera_no;
	public String pic_url;
	public String defence;
	public int is_encrypt;
	public long update_time;
	public int status;

}
