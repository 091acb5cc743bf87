/*
 * Holds one food entry together with its type id and type name.
 */
package com.valsazo.anbei.parent.network.bean;

public class RecipeInfo {
	public String id;
	public String school_id;
	public String type_id;
	public String type_name;
	public String food_name;
	public String food_photo;
	public long create_time;
}
