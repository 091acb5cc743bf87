/*
 * Paged info-list query payload; client and user_type are preset, while type_id and search_name,
 * when null, are left out of the JSON.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 资讯列表
 */

public class InforListRequest extends BaseRequest {

    public String user_id;
    public String user_type = "1";
    public String client = "1";
    public String school_id;
    public String page_no;
    public String page_size;
    public String type_id;
    public String search_name;
}
