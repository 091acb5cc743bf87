/*
 * Carries a list of ActivInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.ActivInfo;

import java.util.List;

/**
 * 其他服务应用响应
 */
public class ActivListResponse extends BaseResponse {

    public List<ActivInfo> data;
}
