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

/** Jobs 1 and 3 of issue 6: the start with its splash, and the automatic login on the next start. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest extends AppTest {

    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        Activity login = startLauncher();

        assertTrue(login.findViewById(R.id.edLoginMobile).isShown());
        assertTrue(login.findViewById(R.id.edLoginPassword).isShown());
        assertTrue(login.findViewById(R.id.btnLogin).isShown());
        assertNotNull(launched(login, LoadingActivity.class));
    }

    @Test
    public void splashShowsTheFirstStartPageThenUncoversTheLoginForm() throws Exception {
        Activity login = startLauncher();
        LoadingActivity splash = launched(login, LoadingActivity.class);
        ImageView page = splash.findViewById(R.id.ivStartPage);
        int first = colourAt(server.table("start_pages").get(0).get("img_url").getAsString());
        assertFalse(first == colourAt(server.table("start_pages").get(1).get("img_url").getAsString()));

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
}
