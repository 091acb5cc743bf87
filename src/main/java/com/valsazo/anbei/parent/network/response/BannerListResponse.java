/*
 * Carries a list of Banner widgets in data, with the inherited status fields.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.widget.Banner;

import java.util.List;

/**
 * Banner列表
 */
public class BannerListResponse extends BaseResponse {

    public List<Banner> data;
}
