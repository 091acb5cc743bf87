/*
 * Carries a list of StartPageInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.StartPageInfo;

import java.util.List;

/**
 * 启动页列表响应
 */
public class StartPagesResponse extends BaseResponse {

    public List<StartPageInfo> data;
}
