/*
 * Binds each StudentInfo to an item_avatar cell, loading the student's photo from its URL and
 * showing the student name beneath it.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.StudentInfo;

import java.util.List;

/**
 * @描述 我的宝贝
 */
public class StudentGridAdapter extends CommonAdapter<StudentInfo> {
    public StudentGridAdapter(Context context, List<StudentInfo> data) {
        super(context, data, R.layout.item_avatar);
    }

    @Override
    public void convert(ViewHolder holder, StudentInfo item, int position) {
        holder.setImageByURL(R.id.ivAvatar, item.photo);
        holder.setText(R.id.tvName, item.student_name);
    }
}
