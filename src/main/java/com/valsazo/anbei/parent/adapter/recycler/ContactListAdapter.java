/*
 * Binds a contact's avatar and name, then either opens a chat or shows a tick box, depending on
 * mode. In normal mode a tap registers the contact with EaseUserManager and starts ChatActivity
 * with the contact's im_account as userId. In check mode the box shows and updates isChecked on
 * the item, which ClassContactListAdapter later collects. mode is read at bind time, so it must be
 * set before rows are bound, as ClassContactListAdapter does right after construction.
 */
package com.valsazo.anbei.parent.adapter.recycler;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.manager.EaseUserManager;
import com.valsazo.anbei.parent.network.bean.ContactInfo;
import com.valsazo.anbei.parent.ui.im.ChatActivity;

import java.util.List;

/**
 * 联系人列表适配器，由 ClassContactListAdapter 支持班级联系人列表
 *
 */
public class ContactListAdapter extends BaseRecyclerAdapter<ContactInfo> {

    public static final int MODE_NORMAL = 0;
    public static final int MODE_CHECK = 1;

    public int mode = MODE_NORMAL;

    @Override
    public void onBind(ViewHolder holder, final ContactInfo item, int position) {
        holder.setImageByURL(R.id.civContactAvatar, item.user_photo);
        holder.setText(R.id.tvContactName, item.user_name);

        // For any other mode value neither branch runs, so the row gets no click action and its
        // box is left unchanged.
        switch (mode) {
            case MODE_NORMAL:
                holder.getView(R.id.llItemContent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EaseUserManager.putEaseUser(item);
                        Intent it = new Intent(mContext, ChatActivity.class);
                        // 接收消息人id
                        it.putExtra("userId", item.im_account);
                        mContext.startActivity(it);
                    }
                });
                break;
            case MODE_CHECK:
                // The box is made visible only in check mode.
                CheckBox cb = (CheckBox) holder.getView(R.id.cbItem);
                cb.setVisibility(View.VISIBLE);
                // The new listener is attached before the state is set. Otherwise the listener
                // left from the row's previous item would fire and write this state into that
                // item.
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.isChecked = isChecked;
                    }
                });
                cb.setChecked(item.isChecked);
                break;
        }
    }

    public ContactListAdapter(Context context, List<ContactInfo> data) {
        super(context, data);
        putItemLayoutId(VIEW_TYPE_DEFAULT, R.layout.item_contact);
    }
}
