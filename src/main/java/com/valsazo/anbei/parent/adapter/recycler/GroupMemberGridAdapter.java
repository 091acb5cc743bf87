/*
 * Shows group members as a grid of avatars and names. In delete mode each cell has a button that
 * drops the member and reports it through the optional callback. getMemberIMs joins the
 * im_user_name values of all remaining members with commas.
 */
package com.valsazo.anbei.parent.adapter.recycler;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.ContactInfo;

import java.util.List;

public class GroupMemberGridAdapter extends BaseRecyclerAdapter<ContactInfo> {

    private OnItemChangeCallback callback;
    public int mode = MODE_NORMAL;

    public static final int MODE_NORMAL = 0;
    public static final int MODE_DELETE = 1;


    @Override
    public void onBind(final ViewHolder holder, final ContactInfo item, final int position) {
        holder.setImageByURL(R.id.ivMemberAvatar, item.user_photo);
        holder.setText(R.id.tvMemberName, item.user_name);
        Button btnDel = (Button) holder.getView(R.id.btnMemberDel);
        // Normal mode hides the button, and any other mode value shows it.
        if (mode == MODE_NORMAL) {
            btnDel.setVisibility(View.GONE);
        } else {
            btnDel.setVisibility(View.VISIBLE);
            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry at the position captured at bind, then notifies the
                    // callback. If no callback is set, that step is skipped.
                    remove(position);
                    if (callback != null) {
                        callback.onItemRemoved(item);
                    }
                }
            });
        }
    }

    public GroupMemberGridAdapter(Context context, List<ContactInfo> data) {
        super(context, data);
        putItemLayoutId(VIEW_TYPE_DEFAULT, R.layout.item_group_member);
    }

    /**
     * 取得组内全部成员的IM账号ID
     */
    public String getMemberIMs() {
        // For example, members "u1" and "u2" give "u1,u2", and an empty group gives an empty
        // string.
        StringBuffer sb = new StringBuffer();
        for (ContactInfo item : mData) {
            sb.append(item.im_user_name).append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public void setOnItemChangeCallback(OnItemChangeCallback callback) {
        this.callback = callback;
    }

    public interface OnItemChangeCallback {
        public void onItemRemoved(ContactInfo item);
    }
}
