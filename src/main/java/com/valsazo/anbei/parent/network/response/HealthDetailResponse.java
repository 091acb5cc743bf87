/*
 * Carries a single HealthDetailInfo object in data, with the inherited status fields.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.HealthDetailInfo;

/**
 * 健康详情录入信息
 */
public class HealthDetailResponse extends BaseResponse {

    public HealthDetailInfo data;
}
