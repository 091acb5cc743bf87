/*
 * Contact-list query payload carrying school, class and a search_name filter alongside the preset
 * user_type.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 通讯录列表
 */

public class ContactListRequest extends BaseRequest {
    public String user_id;
    public String user_type = "1";
    public String school_id;
    public String search_name;
    public String class_id;
}
