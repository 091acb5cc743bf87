/*
 * Paged collection query payload; info_type and user_type are preset, while paging and info_id
 * stay null and are omitted unless set.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 收藏列表
 */

public class CollectListRequest extends BaseRequest {
    public String user_id;
    public String user_type = "1";
    public String info_type = "3";
    public String page_no;
    public String page_size;
    public String info_id;
}
