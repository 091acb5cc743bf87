/*
 * Holds three values; status is a String here rather than an int.
 */
package com.valsazo.anbei.parent.network.bean;

public class VCodeInfo {

	public String id;
	public int time;
	public String status;
}
