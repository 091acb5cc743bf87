/*
 * Drives the activities tab end to end: paging the list, signing up from a row and from the detail
 * page, and the user's own activity list. activList finds the activities fragment among
 * MainActivity's fragments and unwraps its pull-to-refresh list, and assertText compares a row's
 * text by view id. Sign-ups change the server, so the later sign-up counts and the 我的活动 list
 * depend on the two sign-ups made earlier in the same test.
 */
package com.valsazo.anbei.parent.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsazo.anbei.parent.AppTest;
import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.ui.MainActivity;
import com.valsazo.anbei.parent.ui.home.ActivDetailActivity;
import com.valsazo.anbei.parent.ui.user.ActivActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivTest extends AppTest {

    @Test
    public void activitiesListPagedSignUpAndDetail() {
        // Ten copies of the first activity, so that the list has two pages.
        copies("activities", "1", "title", 10);
        // The expected status line is built from this row's start time, so the check follows
        // whatever time the seed holds.
        JsonObject first = server.row("activities", "1");
        MainActivity main = login();
        clickText(main, "活动");
        ListView list = activList(main);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(10, list.getCount());
        View row = row(list, 0);
        assertText(row, R.id.tvActivTitle, "春季亲子运动会");
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(first.get("start_time").getAsLong()));
        // The status is the start date as yyyy-MM-dd in the default time zone, followed by the
        // state 未开始.
        assertText(row, R.id.tvActivStatus, date + " 未开始");
        assertText(row, R.id.tvActivCount, "报名人数：12");
        assertText(row, R.id.tvActivAddr, "幼儿园操场");
        assertText(row, R.id.btnActivJoin, "立即报名");

        pull((PullToRefreshListView) list.getParent(), false);
        // 13 is the first page of 10 plus a second page of 3.
        waitFor(() -> list.getCount() == 13);
        assertText(row(list, 11), R.id.tvActivTitle, "绘本漂流");
        // Row 11, 绘本漂流, is already signed up in the seed (it is listed in 我的活动 below), so its
        // button is disabled.
        assertFalse(row(list, 11).findViewById(R.id.btnActivJoin).isEnabled());

        // 立即报名 on the list: the lists reload from page 1 and show the sign-up.
        row(list, 1).findViewById(R.id.btnActivJoin).performClick();
        // Reloading from page 1 drops the second page, so the count returns to 10.
        waitFor(() -> "报名成功".equals(toast()) && list.getCount() == 10);
        assertText(row(list, 1), R.id.btnActivJoin, "已报名");
        assertFalse(row(list, 1).findViewById(R.id.btnActivJoin).isEnabled());
        // The sign-up count goes from 12 to 13.
        assertText(row(list, 1), R.id.tvActivCount, "报名人数：13");

        // The detail page: the web page of the activity, and its own sign-up button.
        row(list, 0).performClick();
        ActivDetailActivity detail = launched(main, ActivDetailActivity.class);
        String url = shadowOf((android.webkit.WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
        // The URL carries the school, user and activity ids, and the URL itself is the failure
        // message.
        assertTrue(url, url.contains("client/activeClient.html?school_id=1&user_id=1&active_id=1"));
        Button join = detail.findViewById(R.id.btnJoin);
        assertEquals("我要报名", join.getText().toString());
        join.performClick();
        waitFor(() -> "已报名".equals(join.getText().toString()));
        assertFalse(join.isEnabled());
        // A sign-up on the detail page also reloads the list, so row 0 turns to 已报名.
        waitFor(() -> list.getCount() == 10 && "已报名".equals(text(row(list, 0), R.id.btnActivJoin)));
        assertText(row(list, 0), R.id.tvActivCount, "报名人数：13");

        // 我的活动 lists only the activities the user signed up for.
        clickText(main, "我的");
        clickText(main, "我的活动");
        ActivActivity mine = launched(main, ActivActivity.class);
        ListView myList = ((PullToRefreshListView) mine.findViewById(R.id.lvData)).getRefreshableView();
        waitFor(() -> myList.getAdapter() != null);
        // Four activities: the two seeded sign-ups and the two made above, at row 0 and row 1 (the
        // copy titled 第1条).
        assertEquals(4, myList.getCount());
        String[] titles = {"春季亲子运动会", "第1条", "绘本漂流", "元宵节猜灯谜"};
        for (int i = 0; i < titles.length; i++) {
            assertText(row(myList, i), R.id.tvActivTitle, titles[i]);
            assertText(row(myList, i), R.id.btnActivJoin, "已报名");
        }
    }

    private static ListView activList(MainActivity main) {
        // Only the fragments the manager already holds are searched, so the 活动 tab must have been
        // opened first.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ActivFragment) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.lvData)).getRefreshableView();
            }
        }
        // Without an activities fragment the test fails here, instead of with a null pointer
        // later.
        throw new AssertionError("no activities page");
    }

    private static void assertText(View row, int id, String expected) {
        assertEquals(expected, text(row, id));
    }
}
