package com.valsazo.anbei.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hyphenate.chat.EMClient;
import com.valsazo.anbei.parent.network.bean.MenuInfo;
import com.valsazo.anbei.parent.ui.MainActivity;
import com.valsazo.anbei.parent.ui.im.ChatActivity;
import com.valsazo.anbei.parent.ui.im.ChatFragment;
import com.valsazo.anbei.parent.ui.im.ContactListActivity;
import com.valsazo.anbei.parent.ui.user.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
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

    /** Waits until every HTTP request has been answered, then runs the answers on the main looper. */
    public static void waitForAnswers() {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("HttpUtils")));
        waitFor(() -> true);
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

    /** The text of the TextView with the given id inside the given view. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with the given id on the activity's screen. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The drawn row at a position, scrolling the list to it first when needed. */
    public static View row(ListView list, int pos) {
        if (pos < list.getFirstVisiblePosition() || pos > list.getLastVisiblePosition()) {
            list.setSelection(pos);
        }
        waitFor(() -> pos >= list.getFirstVisiblePosition() && pos <= list.getLastVisiblePosition()
                && list.getChildCount() > pos - list.getFirstVisiblePosition());
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    /** Taps the list or grid row that shows the given text, as a finger on the row would. */
    public static void tapItem(AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no row " + text);
    }

    /**
     * Scrolls the view to its start and drags it down, or to its end and drags it up, as a finger asks for a
     * refresh or for the next page.
     */
    public static void pull(PullToRefreshBase<?> view, boolean down) {
        View inner = view.getRefreshableView();
        if (inner instanceof AbsListView) {
            AbsListView list = (AbsListView) inner;
            int edge = down ? 0 : list.getCount() - 1;
            list.setSelection(edge);
            waitFor(() -> (down ? list.getFirstVisiblePosition() : list.getLastVisiblePosition()) == edge);
            if (!down) {
                // Scrolls on to the very end, as a drag would, even when the last row is taller than the list.
                list.scrollListBy(list.getHeight());
            }
        } else {
            ScrollView scroll = (ScrollView) inner;
            scroll.scrollTo(0, down ? 0 : scroll.getChildAt(0).getHeight());
        }
        idleFor(100);
        float x = view.getWidth() / 2f;
        float from = view.getHeight() / 2f;
        float to = from + (down ? 100 : -100) * view.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (from + to) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colour in the middle of the bitmap an image view shows, else 0. */
    public static int centre(ImageView view) {
        Drawable d = view.getDrawable();
        if (!(d instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** The colour of the (solid) image that the stand-in serves at url. */
    public static int colourAt(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
    }

    /** Taps the avatar, chooses the gallery and answers it with an image; waits for the upload. */
    public static void pickFromGallery(Activity activity, int avatarId) {
        click(activity, avatarId);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPhotoAlbum).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(image,
                new ByteArrayInputStream(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3}));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    /** The screen below comes back to the front, as when the one on top closes. */
    public static void backTo(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        waitFor(() -> true);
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

    /** Logs in and opens the home menu item with the given title. */
    public static <A extends Activity> A launchedFromMenu(String title, Class<A> cls) {
        MainActivity main = login();
        openMenu(main, title);
        return launched(main, cls);
    }

    /** Adds n copies of a seed row (new ids, the key's text numbered) so that a list has more than one page. */
    public static void copies(String table, String id, String key, int n) {
        for (int i = 1; i <= n; i++) {
            JsonObject row = server.row(table, id).deepCopy();
            row.addProperty("id", "9" + id + i);
            row.addProperty(key, "第" + i + "条");
            server.table(table).add(row);
        }
    }

    /** Deletes the signed-in user's chats: the IM stand-in keeps them for the whole run. */
    public static void clearChats() {
        for (String id : EMClient.getInstance().chatManager().getAllConversations().keySet()) {
            EMClient.getInstance().chatManager().deleteConversation(id, true);
        }
    }

    /** Opens the messages tab and its 通讯录 entry. */
    public static ContactListActivity openContacts(MainActivity main) {
        clickText(main, "消息");
        clickText(main, "通讯录");
        return launched(main, ContactListActivity.class);
    }

    /** The chat page that a chat screen shows. */
    public static ChatFragment chatOf(ChatActivity chat) {
        return (ChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    /** Waits for the chat's title, which group chats load from the server. */
    public static ChatFragment chatTitled(ChatActivity chat, String title) {
        ChatFragment fragment = chatOf(chat);
        waitFor(() -> title.equals(fragment.getTitleBar().getTitleView().getText().toString()));
        return fragment;
    }
}
