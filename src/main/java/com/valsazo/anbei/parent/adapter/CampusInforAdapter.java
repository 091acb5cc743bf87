/*
 * Shows campus news items in item_campus_infor rows, with the date, class, title, praise, comment
 * and browse counts. Each row also shows a photo grid built from a comma-separated URL string.
 * Tapping a photo opens ImagePagerActivity over all of the item's photos, starting at the tapped
 * one. Tapping the row opens InforDetailActivity for a result with CampusInforActivity.REQ_DETAIL.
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
import com.valsazo.anbei.parent.ui.home.CampusInforActivity;
import com.valsazo.anbei.parent.ui.home.InforDetailActivity;
import com.valsazo.anbei.parent.util.DateUtil;
import com.valsazo.anbei.parent.widget.MyGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 校园资讯列表
 */
public class CampusInforAdapter extends CommonAdapter<CampusInforInfo> {
    public CampusInforAdapter(Context context, List<CampusInforInfo> data) {
        super(context, data, R.layout.item_campus_infor);
    }

    @Override
    public void convert(ViewHolder holder, final CampusInforInfo item, int position) {
        holder.setText(R.id.tvItemDate, DateUtil.getTime(item.create_time, 0));
        holder.setText(R.id.tvItemClass, item.class_name);
        holder.setText(R.id.tvItemContent, item.title);

        CheckBox cbPraise = (CheckBox) holder.getView(R.id.cbItemPraiseCount);
        // The box is checked only when is_praise is exactly 1.
        cbPraise.setChecked(item.is_praise == 1);
        // The count is turned into a String first, because CheckBox.setText(int) would look the
        // number up as a string resource id.
        cbPraise.setText(item.praise_count + "");
        holder.setText(R.id.tvItemCommentCount, item.comment_count + "");
        holder.setText(R.id.tvItemBrowseCount, item.browse_count + "");

        MyGridView gridPhoto = (MyGridView) holder.getView(R.id.gvPhoto);
        final ArrayList<String> photos = new ArrayList<String>();
        if (!TextUtils.isEmpty(item.photo)) {
            // The photo field holds URLs separated by commas, e.g. "a.jpg,b.jpg" gives two grid
            // entries. An empty or null field leaves the list empty and sets no item listener.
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
        // The adapter is replaced on every bind, even with an empty list, so a recycled row never
        // keeps the previous item's photos.
        gridPhoto.setAdapter(new LifePhotoAdapter(mContext, photos));

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mContext must be an Activity here; the cast throws ClassCastException for any
                // other Context.
                Intent it = new Intent(mContext, InforDetailActivity.class);
                it.putExtra("data", item);
                ((Activity)mContext).startActivityForResult(it, CampusInforActivity.REQ_DETAIL);
            }
        });
    }
}
