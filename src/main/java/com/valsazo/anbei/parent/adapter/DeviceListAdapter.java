/*
 * Binds each DeviceInfo into an item_video row with the camera picture from pic_url and the camera
 * name. An overlay shows unless the status is 1.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;
import android.view.View;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.DeviceInfo;

import java.util.List;

/**
 * 视频列表
 */
public class DeviceListAdapter extends CommonAdapter<DeviceInfo> {
    public DeviceListAdapter(Context context, List<DeviceInfo> data) {
        super(context, data, R.layout.item_video);
    }

    @Override
    public void convert(ViewHolder holder, final DeviceInfo item, int position) {
        holder.setImageByURL(R.id.ivItemPic, item.pic_url);
        holder.setText(R.id.tvItemName, item.camera_name);
        // Status 1 hides llItemReady; any other value, including 0, shows it. Both cases are set
        // so recycled rows stay correct.
        holder.getView(R.id.llItemReady).setVisibility(item.status == 1 ? View.GONE : View.VISIBLE);

        holder.getView(R.id.btnItemPlay).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
    }
}
