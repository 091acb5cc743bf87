/*
 * Carries a list of InforTypeInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.InforTypeInfo;

import java.util.List;

/**
 * 通知公告类型
 */
public class InforTypeResponse extends BaseResponse {

    public List<InforTypeInfo> data;
}
