/*
 * Carries a list of FeedbackInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.FeedbackInfo;

import java.util.List;

/**
 * 表扬批评列表
 */
public class FeedbackListResponse extends BaseResponse {

    public List<FeedbackInfo> data;
}
