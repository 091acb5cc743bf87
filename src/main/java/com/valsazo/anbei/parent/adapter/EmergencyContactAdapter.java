/*
 * Shows emergency contacts in item_emergency_contact rows with their photo, name and mobile
 * number. Tapping a row hands that number to Utility.call.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;
import android.view.View;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.EmergencyContactInfo;
import com.valsazo.anbei.parent.util.Utility;

import java.util.List;

/**
 * 紧急联系人列表
 */
public class EmergencyContactAdapter extends CommonAdapter<EmergencyContactInfo> {
    public EmergencyContactAdapter(Context context, List<EmergencyContactInfo> data) {
        super(context, data, R.layout.item_emergency_contact);
    }

    @Override
    public void convert(ViewHolder holder, final EmergencyContactInfo item, int position) {
        holder.setImageByURL(R.id.ivItemAvatar, item.photo);
        holder.setText(R.id.tvItemName, item.name);
        holder.setText(R.id.tvItemMobile, item.mobile);
        // The listener is set on the whole row at each bind, so a recycled row calls the contact
        // it shows now, passing the adapter's context and that contact's mobile.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Utility.call(mContext, item.mobile);
            }
        });
    }
}
