/*
 * Buys video days and then watches a camera. With no days, the "宝宝在线" menu shows
 * OrderPackageWindow; picking the third package opens VideoPaymentActivity, and paying updates
 * parent 1's day_count and money as well as the cached user info. The same menu then opens
 * VideoListActivity, where each of the three rows shows play, ready or maintenance by which layout
 * is visible. Playing the first row opens VideoPlayActivity on its stream, and completion closes
 * it.
 */
package com.valsazo.anbei.parent.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsazo.anbei.parent.AppTest;
import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.ui.MainActivity;
import com.valsazo.anbei.parent.widget.dialog.OrderPackageWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class VideoTest extends AppTest {

    @Test
    public void orderVideoDaysThenWatchACamera() {
        MainActivity main = login();
        openMenu(main, "宝宝在线");
        // The latest dialog is the window's loading dialog: the package window is shown below it.
        OrderPackageWindow window = (OrderPackageWindow) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof OrderPackageWindow).findFirst().get();
        assertTrue(window.isShowing());
        RadioGroup packages = window.findViewById(R.id.rgPackages);
        // The radio group fills only after the packages load; child 2 below is the "80/90天"
        // package.
        waitFor(() -> packages.getChildCount() == 4);
        assertEquals("30/30天", ((TextView) packages.getChildAt(0)).getText().toString());
        assertEquals("80/90天", ((TextView) packages.getChildAt(2)).getText().toString());
        window.findViewById(R.id.btnOK).performClick();
        // With nothing checked, OK is refused and the window stays open.
        assertEquals("请选择套餐", toast());
        assertTrue(window.isShowing());

        packages.getChildAt(2).performClick();
        window.findViewById(R.id.btnOK).performClick();
        assertFalse(window.isShowing());
        VideoPaymentActivity pay = launched(main, VideoPaymentActivity.class);
        assertEquals("80/90天", text(pay.getWindow().getDecorView(), R.id.tvPackageName));
        click(pay, R.id.btnPay);
        waitFor(pay::isFinishing);
        assertEquals("支付成功", toast());
        // The 90 days match the chosen package; money is read both from the server row and from
        // UserInfoManager, so the cached user info must be updated too.
        assertEquals(90, server.row("parents", "1").get("day_count").getAsInt());
        assertEquals(420.0, server.row("parents", "1").get("money").getAsDouble(), 0.001);
        assertEquals(420.0, UserInfoManager.getUserInfo(main).money, 0.001);

        // With video days the same menu item opens the cameras.
        openMenu(main, "宝宝在线");
        VideoListActivity cameras = launched(main, VideoListActivity.class);
        // Rows are read from the ListView wrapped inside the pull-to-refresh widget.
        ListView list = ((PullToRefreshListView) cameras.findViewById(R.id.lvData)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null);
        assertEquals("视频开放时间：08:00-11:30 14:00-17:00", text(cameras.getWindow().getDecorView(), R.id.tvVideoTip));
        String[] names = {"大一班教室[大一班]", "中二班教室[中二班]", "操场[全园]"};
        int[] states = {R.id.llItemPlay, R.id.llItemReady, R.id.llItemMaintenance};
        assertEquals(3, list.getCount());
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            assertEquals(names[i], text(row, R.id.tvItemName));
            // In row i exactly one of the three state layouts is visible, the one at states[i];
            // for example, row 2, the playground, shows only the maintenance layout.
            for (int state : states) {
                assertEquals(state == states[i], row.findViewById(state).getVisibility() == View.VISIBLE);
            }
        }

        row(list, 0).findViewById(R.id.btnItemPlay).performClick();
        VideoPlayActivity play = launched(cameras, VideoPlayActivity.class);
        assertEquals("大一班教室", text(play.getWindow().getDecorView(), R.id.tvVideoTitle));
        assertEquals("rtmp://127.0.0.1/live/cam1",
                shadowOf((VideoView) play.findViewById(R.id.video)).getVideoURIString());
        // the end of the stream closes the player
        shadowOf((VideoView) play.findViewById(R.id.video)).getOnCompletionListener().onCompletion(null);
        assertTrue(play.isFinishing());
    }
}
