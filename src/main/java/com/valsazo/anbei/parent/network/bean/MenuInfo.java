/*
 * Plain data for one menu entry, used as the element type of ConfigInfo.menu_list; parent_id is an
 * int.
 */
package com.valsazo.anbei.parent.network.bean;

public class MenuInfo {
    public int id;
    public String title;
    public String code;
    public String url;
    public int status;
    public String describtion;
    public String menu_icon;
    public int parent_id;
    public int menu_type;
}
