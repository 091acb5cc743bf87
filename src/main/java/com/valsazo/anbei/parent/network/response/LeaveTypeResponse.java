/*
 * Carries a list of LeaveTypeInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.LeaveTypeInfo;

import java.util.List;

/**
 * 请假类型列表
 */
public class LeaveTypeResponse extends BaseResponse {

    public List<LeaveTypeInfo> data;
}
