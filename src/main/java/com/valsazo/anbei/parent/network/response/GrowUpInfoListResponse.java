/*
 * Carries a list of GrowUpInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.GrowUpInfo;

import java.util.List;

/**
 * 成长中心列表
 */
public class GrowUpInfoListResponse extends BaseResponse {

    public List<GrowUpInfo> data;
}
