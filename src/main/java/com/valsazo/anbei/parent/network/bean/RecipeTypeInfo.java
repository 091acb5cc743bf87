/*
 * Groups the RecipeInfo entries in value under one type_name.
 */
package com.valsazo.anbei.parent.network.bean;

import java.util.List;

public class RecipeTypeInfo {
	public String type_name;
	public int is_create;
	/**
	 * Null until assigned.
	 */
	public List<RecipeInfo> value;
}
