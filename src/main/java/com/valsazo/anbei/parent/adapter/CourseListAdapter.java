/*
 * Shows course lessons in item_course rows, numbered by list order and labelled with the lesson
 * name and content.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.CourseInfo;

import java.util.List;

/**
 * 课程列表
 */
public class CourseListAdapter extends CommonAdapter<CourseInfo> {
    public CourseListAdapter(Context context, List<CourseInfo> data) {
        super(context, data, R.layout.item_course);
    }

    @Override
    public void convert(ViewHolder holder, CourseInfo item, int position) {
        // The position starts at zero, so the first row reads "第1节课"; the number follows list
        // order, not any field of the item.
        holder.setText(R.id.tvCourseOrder, "第" + (position + 1) + "节课");
        holder.setText(R.id.tvCourseName, item.lesson_name + " " + item.lesson_content);
    }
}
