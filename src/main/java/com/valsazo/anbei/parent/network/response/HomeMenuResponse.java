/*
 * Carries a list of MenuInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.MenuInfo;

import java.util.List;

/**
 * 首页菜单列表
 */
public class HomeMenuResponse extends BaseResponse {

    public List<MenuInfo> data;
}
