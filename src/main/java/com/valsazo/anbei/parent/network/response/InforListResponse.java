/*
 * Carries a list of CampusInforInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.CampusInforInfo;

import java.util.List;

/**
 * 通知公告列表
 */
public class InforListResponse extends BaseResponse {

    public List<CampusInforInfo> data;
}
