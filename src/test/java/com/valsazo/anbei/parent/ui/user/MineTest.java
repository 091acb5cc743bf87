/*
 * Checks the mine tab of MainActivity and what it opens. The first test waits for the child's name
 * and avatar and for the account slots, then clicks every entry and checks the activity it starts.
 * The other tests check the share chooser's intent, the about page's URL, and the settings page's
 * agreement link and logout. Every test starts from mine(), which logs in and switches to the tab.
 * The NATIVE graphics mode draws real pixels, which the avatar colour check relies on.
 */
package com.valsazo.anbei.parent.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valsazo.anbei.parent.AppTest;
import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.ui.MainActivity;
import com.valsazo.anbei.parent.ui.SettingActivity;
import com.valsazo.anbei.parent.ui.WebLoadActivity;
import com.valsazo.anbei.parent.ui.course.CourseListActivity;
import com.valsazo.anbei.parent.ui.wallet.RechargeActivity;
import com.valsazo.anbei.parent.ui.wallet.WalletActivity;
import com.valsazo.anbei.parent.ui.wallet.WalletLogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;


/** The mine page, sharing the app, about us, and the settings. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest extends AppTest {

    @Test
    public void minePageShowsChildAndAccountsAndOpensEveryEntry() throws Exception {
        MainActivity main = mine();
        TextView name = main.findViewById(R.id.tvStuName);
        waitFor(() -> "张小明".equals(name.getText().toString()));
        // The expected colour is computed from the photo URL of student 1001, and the wait
        // compares it with the avatar view's centre, so it passes only once that photo is drawn
        // there.
        int photo = colourAt(server.row("students", "1001").get("photo").getAsString());
        waitFor(() -> centre(main.findViewById(R.id.civAvatar)) == photo);

        TextView slot2 = main.findViewById(R.id.tvAccountName2);
        // Slot 2 being filled signals that the account list has loaded; slot 1 and the empty slot
        // 3 are read only after that.
        waitFor(() -> "妈妈".equals(slot2.getText().toString()));
        assertEquals("爸爸", ((TextView) main.findViewById(R.id.tvAccountName1)).getText().toString());
        assertEquals("", ((TextView) main.findViewById(R.id.tvAccountName3)).getText().toString());
        // Comparing constant states tells whether slot 3 shows the add drawable resource, since
        // two loads of the same resource give different drawable objects.
        assertSame(main.getDrawable(R.drawable.btn_add_blue).getConstantState(),
                ((ImageView) main.findViewById(R.id.civAccountAvatar3)).getDrawable().getConstantState());

        main.findViewById(R.id.civAvatar).performClick();
        launched(main, BabyInfoActivity.class);
        // Each pair holds an entry label and the activity that label must start; the loop clicks
        // them all, one after another, on the same main page.
        Object[][] entries = {{"账号管理", AccountListActivity.class},
                {"健康监测", HealthMonitActivity.class}, {"园长留言", FeedbackActivity.class},
                {"我的活动", ActivActivity.class}, {"我的课程", CourseListActivity.class},
                {"我的收藏", CollectListActivity.class}, {"我的余额", WalletActivity.class},
                {"收支明细", WalletLogActivity.class}, {"充值", RechargeActivity.class},
                {"设置", SettingActivity.class}};
        for (Object[] entry : entries) {
            clickText(main, (String) entry[0]);
            Activity page = launched(main, (Class<? extends Activity>) entry[1]);
            // Only the course list is checked for an extra: opened from here its "from" value must
            // be 1, while the 0 default would show that it was missing.
            if (page instanceof CourseListActivity) {
                assertEquals(1, page.getIntent().getIntExtra("from", 0));
            }
        }
    }

    @Test
    public void shareOffersTheSchoolsTitleTextAndLink() {
        MainActivity main = mine();
        clickText(main, "分享应用");
        // The test waits until an activity start is queued before taking it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("阳光幼儿园家长端", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the fixed message, a space, then Api.WAP_SHARE_APP with school_id, user_id
        // and user_type added as query parameters.
        assertEquals("随时了解孩子在园的点点滴滴，快来下载吧！ " + Api.WAP_SHARE_APP + "?school_id=1&user_id=1&user_type=1",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutUsOpensTheSchoolsPage() {
        MainActivity main = mine();
        clickText(main, "关于我们");
        WebLoadActivity about = launched(main, WebLoadActivity.class);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tvTopTitle)).getText().toString());
        String url = shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl();
        // school_id is added with '&' rather than '?', after Api.WAP_ABOUT.
        assertEquals(Api.WAP_ABOUT + "&school_id=1", url);
    }

    @Test
    public void settingsOpenTheAgreementAndLogOut() throws Exception {
        MainActivity main = mine();
        clickText(main, "设置");
        // Settings is started for a result, so the test builds it from the recorded intent and
        // later passes its result back to main by hand.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, asked.intent).setup().get();

        clickText(settings, "服务协议");
        WebLoadActivity agreement = launched(settings, WebLoadActivity.class);
        assertEquals("服务协议", ((TextView) agreement.findViewById(R.id.tvTopTitle)).getText().toString());
        assertEquals(Api.WAP_SERVICE_AGREEMENT,
                shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());

        clickText(settings, "退出登录");
        assertTrue(settings.isFinishing());
        // Robolectric does not deliver the result between these two activities, so receiveResult
        // hands main the result code and intent from settings; main must then finish and open
        // LoginActivity.
        shadowOf(main).receiveResult(asked.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertTrue(main.isFinishing());
        LoginActivity form = launched(main, LoginActivity.class);
        assertTrue(form.findViewById(R.id.btnLogin).isShown());
        assertNull(EMClient.getInstance().getCurrentUser());

        // A fresh launcher start after logout must show the form and stay on it: the sleep and
        // idle give any automatic login time to run, and the page must still be open with no chat
        // user.
        Activity next = startLauncher();
        assertTrue(next.findViewById(R.id.btnLogin).isEnabled());
        Thread.sleep(500);
        idleFor(100);
        assertFalse(next.isFinishing());
        assertNull(EMClient.getInstance().getCurrentUser());
    }

    private static MainActivity mine() {
        MainActivity main = login();
        clickText(main, "我的");
        return main;
    }
}
