/*
 * Carries a list of GroupInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.GroupInfo;

import java.util.List;

/**
 * 我的群组列表响应
 */
public class GroupListResponse extends BaseResponse {

    public List<GroupInfo> data;
}
