/*
 * Carries a list of AlbumInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.AlbumInfo;

import java.util.List;

/**
 * 班级相册列表响应
 */
public class ClassAlbumResponse extends BaseResponse {

    public List<AlbumInfo> data;
}
