/*
 * Binds each AlbumInfo into an item_album grid cell, showing the cover from first_photo, the photo
 * count and the album name.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.AlbumInfo;

import java.util.List;

/**
 * 相册列表，网格
 */
public class AlbumGridAdapter extends CommonAdapter<AlbumInfo> {
    public AlbumGridAdapter(Context context, List<AlbumInfo> data) {
        super(context, data, R.layout.item_album);
    }

    @Override
    public void convert(ViewHolder holder, AlbumInfo item, int position) {
        holder.setImageByURL(R.id.ivAlbumCover, item.first_photo);
        // The count is followed by 张, so 12 photos show as "12张".
        holder.setText(R.id.tvAlbumCount, item.photo_count + "张");
        holder.setText(R.id.tvAlbumName, item.album_name);
    }
}
