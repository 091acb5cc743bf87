/*
 * Carries a single VideoInfo in data, the element type VideoListResponse lists.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.VideoInfo;

/**
 * 故事播放页响应
 */
public class StoryPlayResponse extends BaseResponse {

    public VideoInfo data;
}
