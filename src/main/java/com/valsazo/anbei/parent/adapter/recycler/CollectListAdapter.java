/*
 * Lists collected growth-record posts with their counts. In edit mode each row shows a checkbox
 * whose state is kept on the item. getCheckedIds joins the collect ids of the ticked items into
 * one comma-separated string.
 */
package com.valsazo.anbei.parent.adapter.recycler;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.GrowUpInfo;
import com.valsazo.anbei.parent.util.DateUtil;

import java.util.List;

public class CollectListAdapter extends BaseRecyclerAdapter<GrowUpInfo> {

    public static final int MODE_NORMAL = 0x100;
    public static final int MODE_EDIT = 0x101;

    public int mode = MODE_NORMAL;

    @Override
    public void onBind(ViewHolder holder, final GrowUpInfo item, int position) {
        holder.setImageByURL(R.id.ivItemPhoto, item.info_photo);
        holder.setText(R.id.tvItemTitle, item.title);
        holder.setText(R.id.tvItemContent, item.content);
        holder.setText(R.id.tvItemDate, DateUtil.getTime(item.create_time, 0));
        holder.setText(R.id.tvItemBrowseCount, item.browse_count + "");
        holder.setText(R.id.tvItemPraiseCount, item.praise_count + "");
        holder.setText(R.id.tvItemCollectCount, item.collect_count + "");

        final CheckBox cb = (CheckBox) holder.getView(R.id.cbItemCollect);
        // The box is hidden in normal mode and shown in edit mode, and its tick is restored from
        // the item in both modes.
        cb.setVisibility(mode == MODE_NORMAL ? View.GONE : View.VISIBLE);
        cb.setChecked(item.isChecked);

        // A click listener fires only on user taps, so the setChecked call above never writes into
        // the item.
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.isChecked = cb.isChecked();
            }
        });
    }

    public CollectListAdapter(Context context, List<GrowUpInfo> data) {
        super(context, data);
        putItemLayoutId(VIEW_TYPE_DEFAULT, R.layout.item_collect_growup);
    }

    /**
     * 取出所有已选中的收藏id
     */
    public String getCheckedIds() {
        // For example, if ids 5 and 9 are ticked, this builds "5,9," and then trims the trailing
        // comma to give "5,9". If nothing is ticked, it returns an empty string.
        StringBuilder sb = new StringBuilder("");
        for (GrowUpInfo item : mData) {
            if (item.isChecked) {
                sb.append(item.collect_id).append(",");
            }
        }
        if (sb.length() > 0) {
            sb = sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
