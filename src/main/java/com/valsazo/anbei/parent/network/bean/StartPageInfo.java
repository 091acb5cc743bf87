/*
 * Holds one start-page entry with an image URL string.
 */
package com.valsazo.anbei.parent.network.bean;

public class StartPageInfo {
	public int id;
	public String name;
	public String client;
	
	public String img_url;
}
