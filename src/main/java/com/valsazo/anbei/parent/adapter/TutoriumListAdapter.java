/*
 * Shows courses in item_tutorium rows with photo, name and a fee line built from fee and lesson
 * count, e.g. "¥200/10节". A join button reflects the course state. Tapping the button opens
 * PaymentActivity, and tapping anywhere else on the row opens CourseDetailActivity. Both receive
 * the CourseInfo itself as the "data" extra.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.CourseInfo;
import com.valsazo.anbei.parent.ui.course.CourseDetailActivity;
import com.valsazo.anbei.parent.ui.course.PaymentActivity;
import com.valsazo.anbei.parent.util.DateUtil;

import java.util.List;

public class TutoriumListAdapter extends CommonAdapter<CourseInfo> {
    public TutoriumListAdapter(Context context, List<CourseInfo> data) {
        super(context, data, R.layout.item_tutorium);
    }

    @Override
    public void convert(ViewHolder holder, final CourseInfo item, int position) {
        holder.setImageByURL(R.id.ivCoursePhoto, item.photo);
        holder.setText(R.id.tvCourseName, item.lesson_name);
        holder.setText(R.id.tvCourseFee, "¥" + item.fee + "/" + item.class_count + "节");
        Button btnJoin = (Button) holder.getView(R.id.btnCourseJoin);
        // The start-time check comes before the joined check, so a course already begun shows
        // "已开课" even if the user joined it. start_time is turned into milliseconds by
        // DateUtil.StringToLong and compared with the current clock.
        if (System.currentTimeMillis() >= DateUtil.StringToLong(item.start_time)) {
            btnJoin.setEnabled(false);
            btnJoin.setText("已开课");
        } else {
            if (item.is_join == 1) { //yes
                btnJoin.setEnabled(false);
                btnJoin.setText("已报名");
            } else { //no
                btnJoin.setEnabled(true);
                btnJoin.setText("立即报名");
                btnJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(mContext, PaymentActivity.class);
                        // putExtra with a CourseInfo requires the class to be Serializable or
                        // Parcelable; the receiving screens read it back under "data".
                        it.putExtra("data", item);
                        mContext.startActivity(it);
                    }
                });
            }
        }

        // The listener is set on the whole row view, so taps outside the enabled button open the
        // course details.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, CourseDetailActivity.class);
                it.putExtra("data", item);
                mContext.startActivity(it);
            }
        });
    }
}
