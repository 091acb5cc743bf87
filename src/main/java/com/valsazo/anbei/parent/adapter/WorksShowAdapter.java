/*
 * Binds one student work post per row: avatar, date, name, title, praise state and counts, plus a
 * nested photo grid. The post's photo field is split on commas into URLs for the grid, and tapping
 * a photo opens ImagePagerActivity at that index with the full URL list. Tapping the row opens
 * InforDetailActivity for the post with startActivityForResult, so the result returns to the
 * hosting activity under WorksShowActivity.REQ_DETAIL.
 */
package com.valsazo.anbei.parent.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.CampusInforInfo;
import com.valsazo.anbei.parent.ui.ImagePagerActivity;
import com.valsazo.anbei.parent.ui.home.InforDetailActivity;
import com.valsazo.anbei.parent.ui.home.WorksShowActivity;
import com.valsazo.anbei.parent.util.DateUtil;
import com.valsazo.anbei.parent.widget.MyGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WorksShowAdapter extends CommonAdapter<CampusInforInfo> {

    public WorksShowAdapter(Context context, List<CampusInforInfo> data) {
        super(context, data, R.layout.item_works_show);
    }

    @Override
    public void convert(ViewHolder holder, final CampusInforInfo item, int position) {
        holder.setImageByURL(R.id.ivItemAvatar, item.student_head);
        holder.setText(R.id.tvItemDate, DateUtil.getTime(item.create_time, 0));
        holder.setText(R.id.tvItemName, item.student_name);
        holder.setText(R.id.tvItemTitle, item.title);
        CheckBox cbPraise = (CheckBox) holder.getView(R.id.cbItemPraiseCount);
        // The praise box is ticked only when is_praise is exactly 1. Any other value leaves it
        // unticked, which also clears a tick left from a recycled row.
        cbPraise.setChecked(item.is_praise == 1 ? true : false);
        cbPraise.setText(item.praise_count + "");
        holder.setText(R.id.tvItemCommentCount, item.comment_count + "");
        holder.setText(R.id.tvItemBrowseCount, item.browse_count + "");

        // 配置图片展示网格
        MyGridView gridPhoto = (MyGridView) holder.getView(R.id.gvPhoto);
        // Final so the click listener can hand this same list to the pager. For example,
        // "a.jpg,b.jpg" gives two URLs. An empty or null photo field leaves the list empty, so the
        // grid gets an empty adapter and no new click listener is set.
        final ArrayList<String> photos = new ArrayList<>();
        if (!TextUtils.isEmpty(item.photo)) {
            Collections.addAll(photos, item.photo.split(","));
            gridPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped grid position becomes the pager's starting index into the urls
                    // list.
                    Intent it = new Intent(mContext, ImagePagerActivity.class);
                    it.putExtra("title", "浏览");
                    it.putExtra("position", position);
                    it.putStringArrayListExtra("urls", photos);
                    mContext.startActivity(it);
                }
            });
        }
        // Set on every bind, so a recycled row shows only this post's photos.
        gridPhoto.setAdapter(new LifePhotoAdapter(mContext, photos));

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext must be an Activity, since it is cast to start the detail screen for a
                // result. Type 1 and the whole item travel as extras, so the item has to be a type
                // an Intent can carry.
                Intent it = new Intent(mContext, InforDetailActivity.class);
                it.putExtra("type", 1);
                it.putExtra("data", item);

                ((Activity) mContext).startActivityForResult(it, WorksShowActivity.REQ_DETAIL);
            }
        });
    }
}
