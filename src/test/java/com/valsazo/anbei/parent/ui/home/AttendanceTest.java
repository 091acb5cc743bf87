/*
 * Covers the attendance screen and leave requests. The first test checks the date and weekday
 * header, the two punch records timed today, the departure photo in the pager and the log web
 * page. Expected dates are formatted at run time, so they match whenever the test runs. The second
 * test goes from attendance to the leave list, checks the add form's validation field by field and
 * submits. It hands the add screen's result back to the list so the list reloads, then deletes the
 * new request through its confirmation dialog.
 */
package com.valsazo.anbei.parent.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.valsazo.anbei.parent.AppTest;
import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.ui.ImagePagerActivity;
import com.valsazo.anbei.parent.ui.MainActivity;
import com.valsazo.anbei.parent.ui.WebLoadActivity;
import com.valsazo.anbei.parent.ui.leave.LeaveAddActivity;
import com.valsazo.anbei.parent.ui.leave.LeaveListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AttendanceTest extends AppTest {

    @Test
    public void todaysRecordsWithPhotosAndTheLog() {
        MainActivity main = login();
        openMenu(main, "考勤记录");
        AttendanceActivity att = launched(main, AttendanceActivity.class);
        ListView list = ((PullToRefreshListView) att.findViewById(R.id.lvData)).getRefreshableView();
        // Two rows are expected: an arrival record and a departure record.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);

        Date now = new Date();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(now), text(att, R.id.tvCurDate));
        // The weekday is formatted with Locale.CHINA so the expected text is the Chinese weekday
        // name the screen shows.
        assertEquals(new SimpleDateFormat("EEEE", Locale.CHINA).format(now), text(att, R.id.tvCurWeek));
        assertFalse(att.findViewById(R.id.llNoData).isShown());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(now);
        assertNotNull(findText(list.getChildAt(0), "入园"));
        // The expected times are prefixed with today's date, so the server's records must be dated
        // today for these lookups to match.
        assertNotNull(findText(list.getChildAt(0), today + " 08:05"));
        assertNotNull(findText(list.getChildAt(1), "离园"));
        assertNotNull(findText(list.getChildAt(1), today + " 17:10"));

        // The departure record's photo opens in the pager on that photo.
        list.getChildAt(1).findViewById(R.id.ivPunchAvatar).performClick();
        ImagePagerActivity pager = launched(att, ImagePagerActivity.class);
        ViewPager vp = pager.findViewById(R.id.vpImages);
        // The shown image is checked through the pager's urls extra at its current index, which
        // must be the departure photo.
        assertEquals(server.host() + "files/inout2.png",
                pager.getIntent().getStringArrayListExtra("urls").get(vp.getCurrentItem()));
        assertEquals(1, vp.getAdapter().getCount());

        click(att, R.id.btnInoutLog);
        WebLoadActivity log = launched(att, WebLoadActivity.class);
        assertEquals("考勤记录", text(log, R.id.tvTopTitle));
        // The log page URL is compared in full, including user_id and user_type.
        assertEquals(server.host() + "kindergarten-wap/page/index.html?user_id=1&user_type=1",
                shadowOf((WebView) log.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void leaveRequestsAreListedAddedAndDeleted() {
        MainActivity main = login();
        openMenu(main, "考勤记录");
        AttendanceActivity att = launched(main, AttendanceActivity.class);
        click(att, R.id.btnTopRight1);
        LeaveListActivity leaves = launched(att, LeaveListActivity.class);
        ListView list = leaves.findViewById(R.id.lvData);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertNotNull(findText(list, "感冒发烧"));
        assertNotNull(findText(list, "回老家"));

        click(leaves, R.id.btnTopRight1);
        LeaveAddActivity add = launched(leaves, LeaveAddActivity.class);
        RadioGroup types = add.findViewById(R.id.rgLeaveType);
        // Leave types load from the server, so the test waits for both radio buttons before
        // submitting.
        waitFor(() -> types.getChildCount() == 2);
        // Validation runs in order (type, then start time, then end time), and each submit shows
        // only the first missing field's toast.
        click(add, R.id.btnSubmit);
        assertEquals("请选择请假类型", toast());
        clickText(add, "事假");
        click(add, R.id.btnSubmit);
        assertEquals("请填写开始时间", toast());
        type(add, R.id.edStartTime, "2030-01-02 08:00");
        click(add, R.id.btnSubmit);
        assertEquals("请填写结束时间", toast());
        type(add, R.id.edEndTime, "2030-01-02 17:00");
        type(add, R.id.edRemarks, "看牙医");
        click(add, R.id.btnSubmit);
        waitFor(add::isFinishing);
        assertEquals("提交成功", toast());
        // The new request is leaves row 3 and carries the chosen type and student id 1001.
        JsonObject sent = server.row("leaves", "3");
        assertEquals("事假", sent.get("leave_type").getAsString());
        assertEquals("1001", sent.get("student_id").getAsString());

        // Robolectric does not deliver the finished activity's result by itself, so it is handed
        // to the list here; that triggers the reload from 2 to 3 rows.
        shadowOf(leaves).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The new request is listed first, showing its remark, type and joined start-end time.
        View row = row(list, 0);
        assertNotNull(findText(row, "看牙医"));
        assertNotNull(findText(row, "事假"));
        assertNotNull(findText(row, "2030-01-02 08:00-2030-01-02 17:00"));

        // Deleting asks first; cancelling keeps the request, confirming removes it.
        row.findViewById(R.id.btnItemDelete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确定删除？", shadowOf(ask).getMessage().toString());
        // The negative button dismisses the dialog, and row 3 must still exist on the server.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNotNull(server.row("leaves", "3"));
        row.findViewById(R.id.btnItemDelete).performClick();
        // The positive button confirms; the list drops back to 2 rows and the server row is gone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("删除成功", toast());
        assertNull(server.row("leaves", "3"));
        assertNull(findText(list, "看牙医"));
    }
}
