/*
 * Drives the course screens end to end against the `server` inherited from AppTest. Each test logs
 * in and reaches the course list through the schedule screen. From there it opens a course's
 * detail page or payment page and checks the UI text, the server's tables and the cached user info
 * after each step. The helpers openCourseList, list and assertRow are shared by all three tests.
 * list blocks until an adapter is attached, so rows are only read after the first load is bound.
 * The @After hook resets PayTask's static paid flag so that no test inherits another test's
 * answer.
 */
package com.valsazo.anbei.parent.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsazo.anbei.parent.AppTest;
import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.ui.MainActivity;
import com.valsazo.anbei.parent.ui.PayResultActivity;

import org.junit.After;
import org.junit.Test;

public class CourseTest extends AppTest {

    /**
     * Runs after every test, failed ones included, so the flag set to paid in the detail-page test
     * never carries over; the balance test depends on the default unpaid answer from Alipay.
     */
    @After
    public void unpaid() {
        PayTask.setPaidForTest(false);
    }

    @Test
    public void courseListsAndDetail() {
        MainActivity main = login();
        CourseListActivity courses = openCourseList(main);
        assertEquals("辅导班", courses.<TextView>getView(R.id.tvTopTitle).getText().toString());
        ListView list = list(courses);
        assertEquals(3, list.getCount());
        // Each row gives the name, the fee as price/lesson count and the join button's text; only
        // row 1 is open for sign-up, which the loop checks through the button's enabled state (i
        // == 1 is true only for 英语启蒙).
        String[][] rows = {{"少儿美术", "¥120.0/12节", "已开课"}, {"英语启蒙", "¥200.0/16节", "立即报名"},
                {"围棋入门", "¥300.0/10节", "已报名"}};
        for (int i = 0; i < rows.length; i++) {
            assertRow(list, i, rows[i]);
            assertEquals(i == 1, row(list, i).findViewById(R.id.btnCourseJoin).isEnabled());
        }

        // Clicking the row itself, not its join button, opens the detail page, whose URL must
        // carry school 1, user 1 and lesson 2, the id of that row.
        row(list, 1).performClick();
        CourseDetailActivity detail = launched(courses, CourseDetailActivity.class);
        String url = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("client/tutorialClient.html?school_id=1&user_id=1&lesson_id=2"));
        assertEquals("¥200.0", text(detail.getWindow().getDecorView(), R.id.tvRealFee));
        assertTrue(detail.findViewById(R.id.btnJoin).isEnabled());

        // Tabs are clicked on main rather than on the course list, because the list activities are
        // stacked above main and main still holds the tab bar.
        clickText(main, "我的");
        clickText(main, "我的课程");
        // The same activity class also serves the user's own courses, with a different title and
        // only the one course already signed up for.
        CourseListActivity mine = launched(main, CourseListActivity.class);
        assertEquals("我的课程", mine.<TextView>getView(R.id.tvTopTitle).getText().toString());
        ListView myList = list(mine);
        assertEquals(1, myList.getCount());
        assertRow(myList, 0, new String[]{"围棋入门", "¥300.0/10节", "已报名"});
    }

    @Test
    public void payForCourseFromTheBalanceAfterUnpaidAlipay() {
        MainActivity main = login();
        CourseListActivity courses = openCourseList(main);
        ListView list = list(courses);
        row(list, 1).findViewById(R.id.btnCourseJoin).performClick();
        PaymentActivity pay = launched(courses, PaymentActivity.class);
        View page = pay.getWindow().getDecorView();
        assertEquals("英语启蒙", text(page, R.id.tvCourseName));
        // Start time is compared with the server's tutorials row 2 instead of a literal, so the
        // check does not depend on how the seed data formats it.
        assertEquals(server.row("tutorials", "2").get("start_time").getAsString(), text(page, R.id.tvCourseStartTime));
        assertEquals("王老师", text(page, R.id.tvCourseTeacher));
        assertEquals("每周2节，共8周", text(page, R.id.tvCourseDurationTime));
        assertEquals("200.0", text(page, R.id.tvRealFee));
        assertEquals("余额支付（可用余额500.00元）", text(page, R.id.rbBalance));

        // Alipay answers unpaid: the order stays unpaid and the page stays.
        int orders = server.table("orders").size();
        click(pay, R.id.rbAli);
        click(pay, R.id.btnOk);
        waitFor(() -> "支付失败".equals(toast()));
        // The order created by this attempt sits at index `orders`, the table size read before the
        // click; status 0 shows the server never marked it paid.
        assertEquals(0, server.table("orders").get(orders).get("status").getAsInt());
        assertFalse(pay.isFinishing());

        // Balance 500.00 minus the 200.0 fee leaves 300.0, which is checked both in the server's
        // parents row and in UserInfoManager's cached copy.
        click(pay, R.id.rbBalance);
        click(pay, R.id.btnOk);
        waitFor(pay::isFinishing);
        assertEquals("支付成功", toast());
        launched(pay, PayResultActivity.class);
        assertEquals(300.0, server.row("parents", "1").get("money").getAsDouble(), 0.001);
        assertEquals(300.0, UserInfoManager.getUserInfo(pay).money, 0.001);
        // The list row updates asynchronously after the payment, so its button text is polled
        // rather than read once.
        waitFor(() -> "已报名".equals(text(row(list, 1), R.id.btnCourseJoin)));
    }

    @Test
    public void tooLittleBalanceThenAlipayPaidFromTheDetailPage() {
        // The second parent account is used because its balance is below the 200.0 fee, so a
        // balance payment is refused.
        MainActivity main = login("13800000002", PASSWORD);
        CourseListActivity courses = openCourseList(main);
        row(list(courses), 1).performClick();
        CourseDetailActivity detail = launched(courses, CourseDetailActivity.class);
        click(detail, R.id.btnJoin);
        PaymentActivity pay = launched(detail, PaymentActivity.class);

        int orders = server.table("orders").size();
        // No method is picked first, so this click uses the page's initial choice and is refused
        // for lack of balance.
        click(pay, R.id.btnOk);
        assertEquals("当前可用余额不足", toast());
        // Idling 100 ms gives any request time to run, so the unchanged order count shows that no
        // order was created, not merely that one had not arrived yet.
        idleFor(100);
        assertEquals(orders, server.table("orders").size());

        // Makes PayTask report a paid result; unpaid() resets it after the test.
        PayTask.setPaidForTest(true);
        click(pay, R.id.rbAli);
        click(pay, R.id.btnOk);
        waitFor(pay::isFinishing);
        assertEquals("支付成功", toast());
        launched(pay, PayResultActivity.class);
        // Once payment finishes, the detail page left underneath shows the enrolled state on its
        // join button.
        assertEquals("已报名", text(detail.getWindow().getDecorView(), R.id.btnJoin));
    }

    /** Home menu 课程安排, then its top-right 辅导班 button. */
    private static CourseListActivity openCourseList(MainActivity main) {
        openMenu(main, "课程安排");
        CourseScheActivity sche = launched(main, CourseScheActivity.class);
        // The course list is reachable only through the schedule screen's top-right button.
        click(sche, R.id.btnTopRight1);
        return launched(sche, CourseListActivity.class);
    }

    /**
     * Unwraps the ListView inside the pull-to-refresh wrapper and waits until an adapter is set,
     * meaning the first load has been bound; callers rely on this before counting or reading rows.
     */
    private static ListView list(Activity activity) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lvData)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * texts must hold the name, fee and button text in that order; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void assertRow(ListView list, int pos, String[] texts) {
        View row = row(list, pos);
        assertEquals(texts[0], text(row, R.id.tvCourseName));
        assertEquals(texts[1], text(row, R.id.tvCourseFee));
        assertEquals(texts[2], text(row, R.id.btnCourseJoin));
    }
}
