/*
 * Carries a list of WithdrawLogInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.WithdrawLogInfo;

import java.util.List;

/**
 * 提现纪录
 */
public class WithdrawLogResponse extends BaseResponse {

    public List<WithdrawLogInfo> data;
}
