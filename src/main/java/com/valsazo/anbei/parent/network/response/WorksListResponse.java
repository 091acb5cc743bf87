/*
 * Carries a list of CampusInforInfo entries in data, the same element type InforListResponse uses.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.CampusInforInfo;

import java.util.List;

/**
 * 成长中心列表
 */
public class WorksListResponse extends BaseResponse {

    public List<CampusInforInfo> data;
}
