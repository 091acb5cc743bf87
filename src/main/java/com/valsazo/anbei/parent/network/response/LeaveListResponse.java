/*
 * Carries a list of LeaveApplyInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.LeaveApplyInfo;

import java.util.List;

/**
 * 请假纪录列表响应
 */
public class LeaveListResponse extends BaseResponse {

    public List<LeaveApplyInfo> data;
}
