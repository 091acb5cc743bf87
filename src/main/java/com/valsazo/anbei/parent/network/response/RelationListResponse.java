/*
 * Carries a list of RelationInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.RelationInfo;

import java.util.List;

/**
 * 关系列表响应
 */
public class RelationListResponse extends BaseResponse {

    public List<RelationInfo> data;
}
