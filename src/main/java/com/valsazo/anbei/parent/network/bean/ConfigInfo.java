/*
 * Groups two counts with a list of MenuInfo entries.
 */
package com.valsazo.anbei.parent.network.bean;

import java.util.List;

public class ConfigInfo {
	public int notice_count;
	public int active_count;
	/**
	 * Null until assigned; no empty list is created here.
	 */
	public List<MenuInfo> menu_list;
}
