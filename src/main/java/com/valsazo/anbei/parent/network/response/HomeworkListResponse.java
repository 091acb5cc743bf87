/*
 * Carries a list of HomeworkInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.HomeworkInfo;

import java.util.List;

/**
 * 家庭作业列表
 */
public class HomeworkListResponse extends BaseResponse {

    public List<HomeworkInfo> data;
}
