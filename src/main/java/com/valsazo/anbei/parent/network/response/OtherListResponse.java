/*
 * Carries a list of OtherInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.OtherInfo;

import java.util.List;

/**
 * 其他服务应用响应
 */
public class OtherListResponse extends BaseResponse {

    public List<OtherInfo> data;
}
