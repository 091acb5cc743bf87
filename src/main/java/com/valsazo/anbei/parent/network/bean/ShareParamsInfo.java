/*
 * Holds one set of wap_key, wap_title and wap_content strings.
 */
package com.valsazo.anbei.parent.network.bean;

public class ShareParamsInfo {

	public int id;
	public String school_id;
	public String wap_key;
	public String wap_title;
	public String wap_content;
}
