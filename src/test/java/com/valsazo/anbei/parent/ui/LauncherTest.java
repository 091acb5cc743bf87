package com.valsazo.anbei.parent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.hyphenate.chat.EMClient;
import com.valsazo.anbei.parent.AppTest;
import com.valsazo.anbei.parent.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The start with its splash, and the automatic login on the next start. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest extends AppTest {

    @Test
    public void splashShowsTheFirstStartPageThenUncoversTheLoginForm() throws Exception {
        Activity login = startLauncher();
        LoadingActivity splash = launched(login, LoadingActivity.class);
        ImageView page = splash.findViewById(R.id.ivStartPage);
        int first = colourAt(server.table("start_pages").get(0).get("img_url").getAsString());

        waitFor(() -> centre(page) == first);
        assertFalse(splash.isFinishing());

        idleFor(2500);
        assertTrue(splash.isFinishing());
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.btnLogin).isShown());
    }

    @Test
    public void nextStartLogsInByItself() throws Exception {
        login();
        EMClient.getInstance().logout(true);

        Activity again = startLauncher();
        waitFor(again::isFinishing);
        assertNotNull(launched(again, MainActivity.class));
        assertEquals("s_1001", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void refusedAutomaticLoginUncoversTheLoginForm() throws Exception {
        login();
        EMClient.getInstance().logout(true);
        server.row("parents", "1").addProperty("pwd_hash", "changed");

        Activity again = startLauncher();
        LoadingActivity splash = launched(again, LoadingActivity.class);
        waitFor(() -> "账号或密码错误".equals(toast()));
        idleFor(2500);
        assertTrue(splash.isFinishing());
        assertFalse(again.isFinishing());
        assertTrue(again.findViewById(R.id.btnLogin).isShown());
    }
}
