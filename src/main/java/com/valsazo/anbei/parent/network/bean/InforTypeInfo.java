/*
 * Holds one type entry with its name, and with type_order and client as ints.
 */
package com.valsazo.anbei.parent.network.bean;

public class InforTypeInfo {
	public int id;
	public String school_id;
	public String type_name;
	public int type_order;
	public int client;
	public long create_time;
}
