/*
 * Lists cameras in item_video rows showing device name with class, a thumbnail and a state panel
 * chosen by device_status. The play button opens VideoPlayActivity with the device name as title
 * and device_url as the stream address. Status 1, 2 and 3 each show exactly one of the three
 * panels.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.CameraInfo;
import com.valsazo.anbei.parent.ui.video.VideoPlayActivity;

import java.util.List;

/**
 * @描述 视频列表
 */

public class VideoListAdapter extends CommonAdapter<CameraInfo> {

    public VideoListAdapter(Context context, List<CameraInfo> data) {
        super(context, data, R.layout.item_video);
    }

    @Override
    public void convert(ViewHolder holder, final CameraInfo item, int position) {
        // For device "Gate" in class "A1" the label reads "Gate[A1]".
        holder.setText(R.id.tvItemName, item.device_name + "[" + item.class_name + "]");
        // With no photo URL, the top-bar colour resource is shown as a plain placeholder instead
        // of loading an image.
        if (TextUtils.isEmpty(item.photo)) {
            holder.setImageResource(R.id.ivItemPic, R.color.bg_top_bar);
        } else {
            holder.setImageByURL(R.id.ivItemPic, item.photo);
        }

        // Each listed case sets all three panels, so only one is visible. A status outside 1 to 3
        // leaves the panels as they were.
        switch (item.device_status) {
            case 1://正常
                holder.getView(R.id.llItemPlay).setVisibility(View.VISIBLE);
                holder.getView(R.id.llItemReady).setVisibility(View.GONE);
                holder.getView(R.id.llItemMaintenance).setVisibility(View.GONE);
                break;
            case 2://待机
                holder.getView(R.id.llItemPlay).setVisibility(View.GONE);
                holder.getView(R.id.llItemReady).setVisibility(View.VISIBLE);
                holder.getView(R.id.llItemMaintenance).setVisibility(View.GONE);
                break;
            case 3://维护
                holder.getView(R.id.llItemPlay).setVisibility(View.GONE);
                holder.getView(R.id.llItemReady).setVisibility(View.GONE);
                holder.getView(R.id.llItemMaintenance).setVisibility(View.VISIBLE);
                break;
        }

        // The button listener is attached whatever the status, though it is only visible inside
        // the play panel.
        holder.getView(R.id.btnItemPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, VideoPlayActivity.class);
                it.putExtra("title", item.device_name);
                it.putExtra("url", item.device_url);
                mContext.startActivity(it);
            }
        });

    }

}
