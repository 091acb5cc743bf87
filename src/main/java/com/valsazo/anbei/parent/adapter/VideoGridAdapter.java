/*
 * Binds VideoInfo items to item_video_grid cells for either songs or stories. The type given at
 * construction picks which photo and name fields to show, and the view count is always shown.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.VideoInfo;

import java.util.List;

/**
 * @描述 视频
 */
public class VideoGridAdapter extends CommonAdapter<VideoInfo> {

    /**
     * Values accepted by the constructor's type argument; they only select fields in convert.
     */
    public final static int TYPE_SONG = 0x100;
    public final static int TYPE_STORY = 0x101;

    private int type = TYPE_SONG;

    public VideoGridAdapter(Context context, List<VideoInfo> data, int type) {
        super(context, data, R.layout.item_video_grid);
        this.type = type;
    }

    @Override
    public void convert(ViewHolder holder, VideoInfo item, int position) {
        // A type other than the two constants sets neither image nor title, leaving only the view
        // count bound.
        switch (type) {
            case TYPE_SONG:
                holder.setImageByURL(R.id.ivVideoPic, item.song_photo);
                holder.setText(R.id.tvVideoTitle, item.song_name);
                break;
            case TYPE_STORY:
                holder.setImageByURL(R.id.ivVideoPic, item.story_photo);
                holder.setText(R.id.tvVideoTitle, item.story_name);
                break;
        }

        holder.setText(R.id.tvVideoBrownCount, item.brown_count + "");
    }

}
