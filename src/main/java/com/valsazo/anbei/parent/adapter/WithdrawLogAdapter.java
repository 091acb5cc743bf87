/*
 * Binds each WithdrawLogInfo to an item_withdraw_log row: the amount received, a status label,
 * requested amount, processing fee, channel and update time. Status and channel names come from
 * fixed arrays indexed by the item's codes.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.WithdrawLogInfo;
import com.valsazo.anbei.parent.util.Arith;
import com.valsazo.anbei.parent.util.DateUtil;

import java.util.List;

/**
 * @描述 提现记录
 */
public class WithdrawLogAdapter extends CommonAdapter<WithdrawLogInfo> {

    /**
     * Indexed directly by status, so only 0, 1 and 2 are valid; any other value throws
     * ArrayIndexOutOfBoundsException during binding.
     */
    private String[] statusStr = {"申请中", "提现完成", "提现被拒"};
    /**
     * Indexed by source minus one, so source 1 picks the first label, 3 picks the last, and 0 or
     * values above 3 throw.
     */
    private String[] sourceStr = {"支付宝", "微信", "银行卡"};

    public WithdrawLogAdapter(Context context, List<WithdrawLogInfo> data) {
        super(context, data, R.layout.item_withdraw_log);
    }

    @Override
    public void convert(ViewHolder holder, WithdrawLogInfo item, int position) {
        holder.setText(R.id.tvItemRealFee, "¥" + item.real_fee);
        holder.setText(R.id.tvItemStatus, statusStr[item.status]);
        holder.setText(R.id.tvItemWithdrawFee, mContext.getString(R.string.label_withdraw_amount, Double.valueOf(item.fee)));
        // The processing fee is the value Arith.sub derives from fee and real_fee, boxed with
        // Double.valueOf for the resource's format argument.
        holder.setText(R.id.tvItemProcFee, mContext.getString(R.string.label_proce_fee, Double.valueOf(Arith.sub(item.fee, item.real_fee))));
        holder.setText(R.id.tvItemWithdrawSource,
                mContext.getString(R.string.label_withdraw_channel, sourceStr[item.source - 1]));
        holder.setText(R.id.tvItemWithdrawDate,
                mContext.getString(R.string.label_withdraw_time, DateUtil.getTime(item.update_time, 0)));
    }
}
