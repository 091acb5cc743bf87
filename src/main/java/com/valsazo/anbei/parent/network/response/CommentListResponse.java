/*
 * Carries a list of CommentInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.CommentInfo;

import java.util.List;

/**
 * 评论列表响应
 */
public class CommentListResponse extends BaseResponse {

    public List<CommentInfo> data;
}
