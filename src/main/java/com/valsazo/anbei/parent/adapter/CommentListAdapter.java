/*
 * Binds CommentInfo items into item_comment rows of a RecyclerView-based list, with the avatar,
 * nickname, date and content.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.recycler.BaseRecyclerAdapter;
import com.valsazo.anbei.parent.network.bean.CommentInfo;
import com.valsazo.anbei.parent.util.DateUtil;

import java.util.List;

/**
 * 校园资讯评论列表
 */
public class CommentListAdapter extends BaseRecyclerAdapter<CommentInfo> {
    public CommentListAdapter(Context context, List<CommentInfo> data) {
        super(context, data);
        // item_comment is registered as the layout for the default view type, which is the only
        // type this adapter registers.
        putItemLayoutId(VIEW_TYPE_DEFAULT, R.layout.item_comment);
    }

    @Override
    public void onBind(com.valsazo.anbei.parent.adapter.recycler.ViewHolder holder, CommentInfo item, int position) {
        holder.setImageByURL(R.id.ivItemAvatar, item.user_photo);
        holder.setText(R.id.tvItemName, item.nick_name);
        holder.setText(R.id.tvItemDate, DateUtil.getTime(item.create_time, 0));

        //is_reply为1时，在内容前显示被回复人
        String content = item.content;
        if(item.is_reply == 1){
            // For example, with reply_name "A" and content "ok" the row shows "回复A:ok".
            content = "回复"+item.reply_name+":"+content;
        }
        holder.setText(R.id.tvItemContent, content);
    }
}
