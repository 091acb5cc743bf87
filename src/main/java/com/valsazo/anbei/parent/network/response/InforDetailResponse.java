/*
 * Carries a single GrowUpInfo in data, the element type GrowUpInfoListResponse lists.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.GrowUpInfo;

/**
 * 资讯内容响应
 */
public class InforDetailResponse extends BaseResponse {

    public GrowUpInfo data;
}
