/*
 * Carries a single ShareParamsInfo object in data, with the inherited status fields.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.ShareParamsInfo;

/**
 * 分享参数
 */
public class ShareParamsResponse extends BaseResponse {

    public ShareParamsInfo data;
}
