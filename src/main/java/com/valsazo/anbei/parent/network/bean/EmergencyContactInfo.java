/*
 * Holds one emergency contact as three strings.
 */
package com.valsazo.anbei.parent.network.bean;

public class EmergencyContactInfo {
	public String name;
	public String mobile;
	public String photo;
}
