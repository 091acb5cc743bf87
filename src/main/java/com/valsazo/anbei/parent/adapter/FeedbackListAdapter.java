/*
 * Binds each FeedbackInfo to an item_feedback row, filling the submitter line, time and text, and
 * showing a reply block only when the entry names someone who replied. CommonAdapter supplies the
 * rows and calls convert for each position.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.FeedbackInfo;
import com.valsazo.anbei.parent.util.DateUtil;

import java.util.List;

/**
 * @描述 意见反馈列表
 */

public class FeedbackListAdapter extends CommonAdapter<FeedbackInfo> {

    public FeedbackListAdapter(Context context, List<FeedbackInfo> data) {
        super(context, data, R.layout.item_feedback);
    }

    @Override
    public void convert(ViewHolder holder, FeedbackInfo item, int position) {
        // The submitter line comes from the feedback_name string resource, with account, role and
        // class name filled into its format arguments in that order.
        holder.setText(R.id.tvFeedbackName, mContext.getString(R.string.feedback_name, item.user_account, item.role, item.class_name));
        holder.setText(R.id.tvFeedbackTime, DateUtil.getTime(item.create_time, 0));
        holder.setText(R.id.tvFeedbackContent, item.content);
        // TextUtils.isEmpty treats null and "" alike, so an unreplied entry hides the whole reply
        // container; both branches set visibility so no earlier state carries over.
        if (TextUtils.isEmpty(item.reply_people)) {
            holder.getView(R.id.llReplyContainer).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.llReplyContainer).setVisibility(View.VISIBLE);
            holder.setText(R.id.tvReplyName, item.reply_people);
            holder.setText(R.id.tvReplyTime, DateUtil.getTime(item.reply_time, 0));
            holder.setText(R.id.tvReplyContent, item.reply_content);
        }
    }

}
