/*
 * Carries a single CampusInforInfo in data, not a list, beside the inherited status fields.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.CampusInforInfo;

/**
 * 校园资讯
 */
public class CampusInforResponse extends BaseResponse {

    public CampusInforInfo data;
}
