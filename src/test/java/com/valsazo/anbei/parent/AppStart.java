package com.valsazo.anbei.parent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.valsazo.anbei.parent.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): starts the app from its launcher activity against the backend stand-in, logs in
 * with -Daccount and -Dpassword (the seed account by default), then prints the main window's visible texts and
 * saves a screenshot of it to target/main-window.png. Left out of the normal test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void run() throws Exception {
        Activity login = startLauncher();
        idleFor(3000);
        type(login, R.id.edLoginMobile, System.getProperty("account", MAIN_ACCOUNT));
        type(login, R.id.edLoginPassword, System.getProperty("password", PASSWORD));
        click(login, R.id.btnLogin);
        waitFor(() -> login.isFinishing() || toast() != null);
        if (!login.isFinishing()) {
            System.out.println("Login refused: " + toast());
            return;
        }
        MainActivity main = launched(login, MainActivity.class);
        GridView menu = main.findViewById(R.id.gvMenu);
        waitFor(() -> menu.getCount() > 0);
        idleFor(1000);
        View root = main.getWindow().getDecorView();
        System.out.println("Main window shows:");
        printTexts(root);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/main-window.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-window.png");
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
