/*
 * Comment submission payload; any field left null, such as the reply-related ones, drops out of
 * the Gson output.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 添加评论
 */

public class CommentAddRequest extends BaseRequest {
    public String user_id;
    public String user_type = "1";
    public String info_type;
    public String info_id;
    public String content;
    public String is_reply;
    public String parent_id;
    public String reply_name;
}
