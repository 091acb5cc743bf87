package com.valsazo.anbei.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.EditText;

import com.valsazo.anbei.parent.network.bean.MenuInfo;
import com.valsazo.anbei.parent.ui.MainActivity;
import com.valsazo.anbei.parent.ui.user.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import anbei.server.BackendServer;

/**
 * Base of the app's tests: the backend stand-in runs on 127.0.0.1 for the whole run, Api's host points at it, and
 * its data is reloaded from the seed before each test. Helpers drive the app as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String MAIN_ACCOUNT = "13800000001";
    public static final String PASSWORD = "123456";
    protected static final BackendServer server;

    static {
        try {
            server = BackendServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("anbei.api.host", server.host());
    }

    @Before
    public void resetBackend() throws Exception {
        server.reset();
    }

    /** Runs the main looper until the condition holds: HTTP answers reach it from worker threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the main looper's clock run, for what the app posts with a delay. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView whose text starts with the given text, or null. */
    public static TextView findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps what a person would tap to hit the shown text: the text itself or its nearest clickable parent. */
    public static void clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            fail("not shown: " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the home page's menu item whose title starts with the given text, once the menu has loaded. */
    public static void openMenu(MainActivity main, String title) {
        GridView menu = main.findViewById(R.id.gvMenu);
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuInfo) menu.getAdapter().getItem(i)).title.startsWith(title)) {
                menu.performItemClick(menu.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no menu item " + title);
    }

    /** The next activity that the app started, of the given class, created and shown as Android would. */
    public static <A extends Activity> A launched(Activity from, Class<A> cls) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) {
                fail("not started: " + cls.getSimpleName());
            }
        } while (!cls.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the app as Android does: the manifest's launcher activity. */
    public static Activity startLauncher() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, main).setup().get();
    }

    public static <A extends Activity> A start(Class<A> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Logs in through the login form and returns the main window it opens. */
    public static MainActivity login(String account, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edLoginMobile, account);
        type(login, R.id.edLoginPassword, password);
        click(login, R.id.btnLogin);
        waitFor(login::isFinishing);
        MainActivity main = launched(login, MainActivity.class);
        assertEquals(MainActivity.class, main.getClass());
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the splash, started before the main window, is not shown again
        }
        return main;
    }

    public static MainActivity login() {
        return login(MAIN_ACCOUNT, PASSWORD);
    }
}
