/*
 * Binds each GrowUpInfo entry to an item_grow_up_infor row: a photo loaded from its URL, title,
 * creation time and the three counters. CommonAdapter supplies the rows and calls convert for each
 * position.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.GrowUpInfo;
import com.valsazo.anbei.parent.util.DateUtil;

import java.util.List;

/**
 * @描述 成长信息列表
 */

public class GrowUpInforAdapter extends CommonAdapter<GrowUpInfo> {

    public GrowUpInforAdapter(Context context, List<GrowUpInfo> data) {
        super(context, data, R.layout.item_grow_up_infor);
    }

    @Override
    public void convert(ViewHolder holder, GrowUpInfo item, int position) {
        holder.setImageByURL(R.id.ivItemPhoto, item.info_photo);
        holder.setText(R.id.tvItemTitle, item.title);
        holder.setText(R.id.tvItemDate, DateUtil.getTime(item.create_time, 0));

        // Each counter is turned into its decimal text by string concatenation, so a browse_count
        // of 12 shows as "12".
        holder.setText(R.id.tvItemBrowseCount, item.browse_count + "");
        holder.setText(R.id.tvItemPraiseCount, item.praise_count + "");
        holder.setText(R.id.tvItemCollectCount, item.collect_count + "");
    }

}
