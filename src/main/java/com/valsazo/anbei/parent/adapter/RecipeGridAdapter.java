/*
 * Binds each RecipeInfo to an item_recipe cell of the recipe grid, loading the food photo from its
 * URL and showing the meal type name and food name.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.RecipeInfo;

import java.util.List;

/**
 * @描述 一周菜谱
 */
public class RecipeGridAdapter extends CommonAdapter<RecipeInfo> {
    public RecipeGridAdapter(Context context, List<RecipeInfo> data) {
        super(context, data, R.layout.item_recipe);
    }

    @Override
    public void convert(ViewHolder holder, RecipeInfo item, int position) {
        holder.setImageByURL(R.id.ivRecipePhoto, item.food_photo);
        holder.setText(R.id.tvRecipeType, item.type_name);
        holder.setText(R.id.tvRecipeName, item.food_name);
    }
}
