/*
 * Shows photos as square cells, each a third of the screen wide, loading each image by URL.
 */
package com.valsazo.anbei.parent.adapter.recycler;

import android.content.Context;
import android.widget.LinearLayout;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.PhotoInfo;
import com.valsazo.anbei.parent.util.BitmapTool;

import java.util.List;

public class PhotoGridAdapter extends BaseRecyclerAdapter<PhotoInfo> {

    private int width;

    public PhotoGridAdapter(Context context, List<PhotoInfo> data) {
        super(context, data);
        putItemLayoutId(VIEW_TYPE_DEFAULT, R.layout.item_photo);
        // Computed once, in the constructor. For example, a 1080-pixel-wide screen gives 360-pixel
        // cells.
        width = BitmapTool.getScreenWidthPX(mContext) / 3;
    }

    @Override
    public void onBind(ViewHolder holder, PhotoInfo item, int position) {
        // Width and height both take that value, which makes every cell square.
        holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        holder.setImageByURL(R.id.ivPhoto, item.photo);
    }
}
