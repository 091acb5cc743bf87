package com.valsazo.anbei.parent.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valsazo.anbei.parent.AppTest;
import com.valsazo.anbei.parent.R;

import org.junit.Test;

public class LauncherTest extends AppTest {

    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        Activity login = startLauncher();

        assertTrue(login.findViewById(R.id.edLoginMobile).isShown());
        assertTrue(login.findViewById(R.id.edLoginPassword).isShown());
        assertTrue(login.findViewById(R.id.btnLogin).isShown());
        assertNotNull(launched(login, LoadingActivity.class));
    }
}
