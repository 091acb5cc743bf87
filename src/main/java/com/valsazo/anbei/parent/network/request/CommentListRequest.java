/*
 * Paged comment query payload for one info item; only user_type is preset, so paging values are
 * sent only once assigned.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 评论列表
 */

public class CommentListRequest extends BaseRequest {
    public String info_id;
    public String info_type;
    public String user_id;
    public String user_type = "1";
    public String page_no;
    public String page_size;
}
