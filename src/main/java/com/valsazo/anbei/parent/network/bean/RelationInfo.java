/*
 * Holds one relation entry as an id and a name.
 */
package com.valsazo.anbei.parent.network.bean;

public class RelationInfo {
	public String id;
	public String relation_name;
}
