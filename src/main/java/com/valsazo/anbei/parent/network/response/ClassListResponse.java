/*
 * Carries a list of ClassInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.ClassInfo;

import java.util.List;

/**
 * 班级列表响应
 */
public class ClassListResponse extends BaseResponse {

    public List<ClassInfo> data;
}
