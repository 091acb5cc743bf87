/*
 * Carries a list of ConsumeLogInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.ConsumeLogInfo;

import java.util.List;

/**
 * 消费纪录
 */
public class ConsumeLogResponse extends BaseResponse {

    public List<ConsumeLogInfo> data;
}
