/*
 * Single-field payload identifying the story whose play count is reported.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 故事播放次数
 */

public class StoryPlayRequest extends BaseRequest {
    public String story_id;
}
