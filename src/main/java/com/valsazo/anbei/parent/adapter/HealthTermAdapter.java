/*
 * Binds each HealthSubjectInfo to an item_health_term row and adds an arrow comparing the numeric
 * result with the suggested value.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.HealthSubjectInfo;

import java.util.List;

/**
 * @描述 学期体检数据
 */

public class HealthTermAdapter extends CommonAdapter<HealthSubjectInfo> {

    public HealthTermAdapter(Context context, List<HealthSubjectInfo> data) {
        super(context, data, R.layout.item_health_term);
    }

    @Override
    public void convert(ViewHolder holder, HealthSubjectInfo item, int position) {
        holder.setText(R.id.tvHealthSubject, item.health_option);
        holder.setText(R.id.tvHealthResult, item.health_result);
        holder.setText(R.id.tvHealthSuggest, item.health_suggest);
        // Both values must parse as whole numbers: result "12" against suggestion "10" shows "↑",
        // "8" shows "↓", and equal values show nothing. A null, decimal or non-numeric value
        // throws and is caught, which clears the arrow as well.
        try {
            int result = Integer.valueOf(item.health_result);
            int suggest = Integer.valueOf(item.health_suggest);
            if (result > suggest) {
                holder.setText(R.id.tvHealthCompare, "↑");
            } else if (result < suggest) {
                holder.setText(R.id.tvHealthCompare, "↓");
            } else {
                holder.setText(R.id.tvHealthCompare, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.setText(R.id.tvHealthCompare, "");
        }

    }

}
