/*
 * Binds each MenuInfo to an item_home_menu cell, loading the icon from its menu_icon URL and
 * showing its title beneath it.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.MenuInfo;

import java.util.List;

/**
 * @描述 微服务模块
 */
public class MenuGridAdapter extends CommonAdapter<MenuInfo> {
    public MenuGridAdapter(Context context, List<MenuInfo> data) {
        super(context, data, R.layout.item_home_menu);
    }

    @Override
    public void convert(ViewHolder holder, MenuInfo item, int position) {
        holder.setImageByURL(R.id.ivMenuIcon, item.menu_icon);
        holder.setText(R.id.tvMenuName, item.title);
    }
}
