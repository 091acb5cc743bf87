/*
 * Plain data for one media entry with song and story names and photos, an out_url and an int
 * brown_count.
 */
package com.valsazo.anbei.parent.network.bean;

public class VideoInfo {

    public String id;
    public String school_id;
    public String song_name;
    public String song_photo;
    public String story_name;
    public String story_photo;
    public String out_url;
    public int brown_count;
    public long create_time;
}
