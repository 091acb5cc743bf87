/*
 * Only the number of rows depends on the data. convert leaves every row as the layout inflated it,
 * and a recycled row is handed back unchanged.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.RechargeLogInfo;

import java.util.List;

/**
 * The recharge log. RechargeLogInfo carries no fields, so each row shows its layout's fixed text.
 */
public class RechargeLogAdapter extends CommonAdapter<RechargeLogInfo> {

    public RechargeLogAdapter(Context context, List<RechargeLogInfo> data) {
        super(context, data, R.layout.item_recharge_log);
    }

    @Override
    public void convert(ViewHolder holder, RechargeLogInfo item, int position) {
    }
}
