/*
 * Lists attendance punch records in item_attendance rows, each with the captured photo, the date
 * and time, and the status name. Tapping the photo opens ImagePagerActivity to view it.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.AttendanceInfo;
import com.valsazo.anbei.parent.ui.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡记录列表
 */
public class AttendanceLogAdapter extends CommonAdapter<AttendanceInfo> {
    public AttendanceLogAdapter(Context context, List<AttendanceInfo> data) {
        super(context, data, R.layout.item_attendance);
    }

    @Override
    public void convert(ViewHolder holder, final AttendanceInfo item, final int position) {
        holder.setImageByURL(R.id.ivPunchAvatar, item.photo);
        // Date and time are separate fields joined with one space.
        holder.setText(R.id.tvPunchTime, item.inout_date + " " + item.inout_time);
        holder.setText(R.id.tvPunchType, item.status_name);

        // The pager gets a one-element url list holding only this record's photo, under the title
        // 浏览. The listener is reset on each bind so a recycled row opens its own record's photo.
        holder.getView(R.id.ivPunchAvatar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent it = new Intent(mContext, ImagePagerActivity.class);
                it.putExtra("title", "浏览");
                it.putExtra("position", position);
                ArrayList<String> photos = new ArrayList<String>();
                photos.add(item.photo);
                it.putStringArrayListExtra("urls", photos);
                mContext.startActivity(it);
            }
        });
    }
}
