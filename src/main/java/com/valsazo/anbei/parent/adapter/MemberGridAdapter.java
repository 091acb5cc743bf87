/*
 * Supplies UserInfo items to CommonAdapter with the item_member row layout, so row count and
 * inflation follow the given list.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.UserInfo;

import java.util.List;

/**
 * @描述 通讯录
 */
public class MemberGridAdapter extends CommonAdapter<UserInfo> {
    public MemberGridAdapter(Context context, List<UserInfo> data) {
        super(context, data, R.layout.item_member);
    }

    @Override
    public void convert(ViewHolder holder, UserInfo item, int position) {

    }
}
