/*
 * Binds each HealthSubjectInfo to an item_health_daily row of three text fields: the checked item,
 * its result and the suggested value. All three are passed through as strings without parsing or
 * comparison, so any text the server sends is shown as is.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.HealthSubjectInfo;

import java.util.List;

/**
 * @描述 查看晨检数据
 */

public class HealthDailyAdapter extends CommonAdapter<HealthSubjectInfo> {

    public HealthDailyAdapter(Context context, List<HealthSubjectInfo> data) {
        super(context, data, R.layout.item_health_daily);
    }

    @Override
    public void convert(ViewHolder holder, HealthSubjectInfo item, int position) {
        holder.setText(R.id.tvHealthSubject, item.health_option);
        holder.setText(R.id.tvHealthResult, item.health_result);
        holder.setText(R.id.tvHealthSuggest, item.health_suggest);
    }

}
