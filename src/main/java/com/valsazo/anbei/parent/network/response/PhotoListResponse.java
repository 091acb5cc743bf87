/*
 * Carries a list of PhotoInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.PhotoInfo;

import java.util.List;

/**
 * 相册列表响应
 */
public class PhotoListResponse extends BaseResponse {

    public List<PhotoInfo> data;
}
