/*
 * Single-field payload identifying the song whose play count is reported.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 歌曲播放次数
 */

public class SongPlayRequest extends BaseRequest {
    public String song_id;
}
