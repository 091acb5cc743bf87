/*
 * Each cell of item_life_photo gets the URL at its position loaded into ivLifePhoto through the
 * shared image loader. A null or empty URL gets the loader's placeholder.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;

import com.valsazo.anbei.parent.R;

import java.util.List;

/**
 * Grid of photos, one cell per photo URL.
 */
public class LifePhotoAdapter extends CommonAdapter<String> {

    public LifePhotoAdapter(Context context, List<String> photoUrls) {
        super(context, photoUrls, R.layout.item_life_photo);
    }

    @Override
    public void convert(ViewHolder holder, String item, int position) {
        holder.setImageByURL(R.id.ivLifePhoto, item);
    }
}
