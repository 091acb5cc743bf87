/*
 * Shows consumption records in item_consume_log rows with three text columns: the date, then a
 * description or amount, then the amount.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.ConsumeLogInfo;
import com.valsazo.anbei.parent.util.DateUtil;

import java.util.List;

/**
 * 消费记录列表
 */
public class ConsumeLogAdapter extends CommonAdapter<ConsumeLogInfo> {
    public ConsumeLogAdapter(Context context, List<ConsumeLogInfo> data) {
        super(context, data, R.layout.item_consume_log);
    }

    @Override
    public void convert(ViewHolder holder, ConsumeLogInfo item, int position) {
        holder.setText(R.id.tvItem1, DateUtil.getTime(item.create_time, 0));
        // When order_type is 1 the middle column shows pay_desc. For any other type it repeats
        // total_fee, which the third column also shows.
        if (item.order_type == 1) {
            holder.setText(R.id.tvItem2, item.pay_desc);
        } else {
            holder.setText(R.id.tvItem2, item.total_fee);
        }
        holder.setText(R.id.tvItem3, item.total_fee);
    }
}
