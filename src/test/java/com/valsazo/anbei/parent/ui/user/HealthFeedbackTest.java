/*
 * Covers two entries of the mine tab. The health tests open HealthMonitActivity, read today's
 * check rows, switch to the term tab and compare it with the server's health row 3, and check that
 * answers arriving after the page is destroyed raise nothing. The feedback test lists two messages
 * and checks the reply block on the answered one. It then sees an empty message refused and sends
 * one, which appears first and adds a third row to the feedbacks table. assertRow finds a row
 * through its subject label and checks the sibling fields.
 */
package com.valsazo.anbei.parent.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.valsazo.anbei.parent.AppTest;
import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HealthFeedbackTest extends AppTest {

    @Test
    public void healthShowsTodaysCheckAndTheTerm() {
        MainActivity main = login();
        clickText(main, "我的");
        clickText(main, "健康监测");
        HealthMonitActivity health = launched(main, HealthMonitActivity.class);
        View screen = health.getWindow().getDecorView();
        // The daily check is expected to be dated today, so its date comes from the current clock;
        // the term date further on comes from the server row instead.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");

        waitFor(() -> findText(screen, "体温") != null);
        assertNotNull(findText(screen, "检测时间：" + day.format(new Date())));
        assertRow(screen, "体温", "36.5℃", "正常", null);
        assertRow(screen, "口腔", "正常", "注意刷牙", null);
        assertRow(screen, "手足", "正常", "勤洗手", null);

        clickText(health, "学期监测");
        waitFor(() -> findText(screen, "身高(cm)") != null);
        // The term tab replaces the daily rows, so the daily subject label must be gone from the
        // screen.
        assertNull(findText(screen, "体温"));
        long termTime = server.row("health", "3").get("health_time").getAsLong();
        assertNotNull(findText(screen, "检测时间：" + day.format(new Date(termTime))));
        // The fourth argument is the compare mark: 112 against 110 shows an up arrow, 18 against
        // 19 a down arrow, and the equal vision values show an empty compare field.
        assertRow(screen, "身高(cm)", "112", "110", "↑");
        assertRow(screen, "体重(kg)", "18", "19", "↓");
        assertRow(screen, "视力", "5", "5", "");
    }

    @Test
    public void healthAnswersAfterLeavingAreDropped() {
        MainActivity main = login();
        clickText(main, "我的");
        clickText(main, "健康监测");
        // Taking the start intent instead of calling launched lets the test build the activity
        // itself through a controller and drive its lifecycle.
        Intent open = shadowOf(main).getNextStartedActivity();
        // The stand-in answers only once both pages have asked and the screen is closed.
        synchronized (server) {
            // The whole lifecycle runs inside the block, so the replies to both tabs' requests can
            // only arrive after destroy; the test has no assertion and fails only if handling
            // those late replies throws.
            ActivityController<HealthMonitActivity> health = Robolectric.buildActivity(HealthMonitActivity.class, open)
                    .setup();
            clickText(health.get(), "学期监测");
            health.pause().stop().destroy();
        }
        waitForAnswers();
    }

    @Test
    public void feedbackListsMessagesAndSendsOne() {
        MainActivity main = login();
        clickText(main, "我的");
        clickText(main, "园长留言");
        FeedbackActivity feedback = launched(main, FeedbackActivity.class);
        ListView list = feedback.findViewById(R.id.lvData);
        // Index 1 holds the answered message and index 0 the unanswered one, whose reply container
        // must be gone.
        waitFor(() -> list.getChildCount() == 2);
        View answered = row(list, 1);
        assertEquals("希望增加户外活动时间。", text(answered, R.id.tvFeedbackContent));
        assertEquals("13800000001（大一班 爸爸）", text(answered, R.id.tvFeedbackName));
        assertEquals("园长", text(answered, R.id.tvReplyName));
        assertEquals("感谢建议，下周起每天增加半小时户外活动。", text(answered, R.id.tvReplyContent));
        assertEquals("午餐能否增加水果？", text(row(list, 0), R.id.tvFeedbackContent));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.llReplyContainer).getVisibility());

        click(feedback, R.id.btnFeedback);
        assertEquals("请填写内容", toast());

        type(feedback, R.id.edFeedbackContent, "请问家长会是哪天？");
        click(feedback, R.id.btnFeedback);
        // The new message is expected at child 0 with the list grown to three rows; after that the
        // input must be cleared and the feedbacks table must hold three rows.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("留言成功,谢谢您的反馈", toast());
        assertEquals("请问家长会是哪天？", text(list.getChildAt(0), R.id.tvFeedbackContent));
        assertEquals("", text(feedback.getWindow().getDecorView(), R.id.edFeedbackContent));
        assertEquals(3, server.table("feedbacks").size());
    }

    /**
     * The subject's text view shares a parent with the result, suggestion and compare views, so
     * the row is reached through getParent(). A null compare skips that field, and a missing
     * subject makes findText return null, so the getParent call throws.
     */
    private static void assertRow(View screen, String subject, String result, String suggest, String compare) {
        View row = (View) findText(screen, subject).getParent();
        assertEquals(result, text(row, R.id.tvHealthResult));
        assertEquals(suggest, text(row, R.id.tvHealthSuggest));
        if (compare != null) {
            assertEquals(compare, text(row, R.id.tvHealthCompare));
        }
    }
}
