/*
 * Paged consumption-log query payload filtered by order_type; page_no and page_size have no
 * defaults here, unlike AlbumPhotosRequest.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 消费记录
 */

public class ConsumeLogRequest extends BaseRequest {

    public String user_id;
    public String school_id;
    public String user_type = "1";
    public String order_type;
    public String page_no;
    public String page_size;
}
