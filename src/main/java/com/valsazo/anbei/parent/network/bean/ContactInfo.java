/*
 * Plain data holder for one contact.
 */
package com.valsazo.anbei.parent.network.bean;

public class ContactInfo {
	public String id;
	public String user_id;
	public String group_id;
	public int user_type;
	public int role;
	public String user_name;
	public String user_photo;
	public String im_account;
	public String im_user_name;
	public String mobile;
	/**
	 * Starts false for each new instance.
	 */
	public boolean isChecked;

}
