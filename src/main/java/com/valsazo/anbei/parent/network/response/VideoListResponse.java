/*
 * Carries a list of VideoInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.VideoInfo;

import java.util.List;

/**
 * 视频列表响应
 */
public class VideoListResponse extends BaseResponse {

    public List<VideoInfo> data;
}
