/*
 * Carries a list of StudentInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.StudentInfo;

import java.util.List;

/**
 * 学生列表响应
 */
public class StudentListResponse extends BaseResponse {

    public List<StudentInfo> data;
}
