/*
 * Carries a list of CourseInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.CourseInfo;

import java.util.List;

/**
 * 课外课程列表
 */
public class CourseListResponse extends BaseResponse {

    public List<CourseInfo> data;
}
