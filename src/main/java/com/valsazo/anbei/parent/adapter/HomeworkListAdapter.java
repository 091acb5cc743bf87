/*
 * Binds each HomeworkInfo to the item_campus_infor row layout, showing date, class and
 * description. It fills the row's photo grid from a comma-separated URL string. Tapping a photo
 * opens ImagePagerActivity on the full list at the tapped index.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.HomeworkInfo;
import com.valsazo.anbei.parent.ui.ImagePagerActivity;
import com.valsazo.anbei.parent.util.DateUtil;
import com.valsazo.anbei.parent.widget.MyGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @描述 家庭作业
 */

public class HomeworkListAdapter extends CommonAdapter<HomeworkInfo> {

    public HomeworkListAdapter(Context context, List<HomeworkInfo> data) {
        super(context, data, R.layout.item_campus_infor);
    }

    @Override
    public void convert(ViewHolder holder, HomeworkInfo item, int position) {
        holder.setText(R.id.tvItemDate, DateUtil.getTime(item.create_time, 0));
        holder.setText(R.id.tvItemClass, item.class_name);
        holder.setText(R.id.tvItemContent, item.work_desc);
        // The shared layout's statistics block is always hidden for homework rows.
        holder.getView(R.id.llItemStatistics).setVisibility(View.GONE);

        MyGridView gridPhoto = (MyGridView) holder.getView(R.id.gvPhoto);
        final ArrayList<String> photos = new ArrayList<String>();
        // For "a.jpg,b.jpg" the list becomes two URLs, and the click listener captures this same
        // list. A tap at grid position 1 therefore opens the pager on b.jpg.
        if (!TextUtils.isEmpty(item.photo)) {
            Collections.addAll(photos, item.photo.split(","));
            gridPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
                    Intent it = new Intent(mContext, ImagePagerActivity.class);
                    it.putExtra("title", "浏览");
                    it.putExtra("position", position);
                    it.putStringArrayListExtra("urls", photos);
                    mContext.startActivity(it);
                }
            });
        }
        // A new grid adapter is set on every bind, so an entry without photos gets an empty grid.
        gridPhoto.setAdapter(new LifePhotoAdapter(mContext, photos));
    }

}
