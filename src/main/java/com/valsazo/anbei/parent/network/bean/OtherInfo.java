/*
 * Holds one grouped key/value entry, all as strings.
 */
package com.valsazo.anbei.parent.network.bean;

public class OtherInfo {
	public String id;
	public String school_id;
	public String other_group;
	public String other_value;
	public String other_key;
	public String beizhu;
}
