/*
 * Carries a list of AttendanceInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.AttendanceInfo;

import java.util.List;

/**
 * 考勤纪录
 */
public class AttendanceListResponse extends BaseResponse {

    public List<AttendanceInfo> data;
}
