/*
 * Holds one attendance entry; its date and time stay strings, not numbers.
 */
package com.valsazo.anbei.parent.network.bean;

public class AttendanceInfo {
	public String inout_date;
	public String inout_time;
	public String status_name;
	public String photo;
}
