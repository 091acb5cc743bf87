/*
 * Shows one group name per row. It reuses the contact row layout and writes the name into that
 * layout's contact-name text view.
 */
package com.valsazo.anbei.parent.adapter.recycler;

import android.content.Context;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.GroupInfo;

import java.util.List;

public class GroupListAdapter extends BaseRecyclerAdapter<GroupInfo> {

    @Override
    public void onBind(ViewHolder holder, GroupInfo item, int position) {
        holder.setText(R.id.tvContactName, item.group_name);
    }

    public GroupListAdapter(Context context, List<GroupInfo> data) {
        super(context, data);

        putItemLayoutId(VIEW_TYPE_DEFAULT, R.layout.item_contact);
    }
}
