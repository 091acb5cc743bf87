/*
 * Drives the child info page end to end: after login it opens the mine tab and taps the avatar to
 * reach BabyInfoActivity, then checks the first child's fields against the server's students row.
 * It switches to the second child through PickBabyActivity's grid and confirmation dialog, uploads
 * a new photo from the gallery, and returns to MainActivity to see the new name. Parent 1's server
 * row records the chosen child, so the later photo upload and the mine page both act on that
 * child. assertShows holds the field checks shared by both children.
 */
package com.valsazo.anbei.parent.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.GridView;
import android.widget.TextView;

import com.valsazo.anbei.parent.AppTest;
import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BabyTest extends AppTest {

    @Test
    public void childPageSwitchesChildAndChangesItsPhoto() {
        MainActivity main = login();
        clickText(main, "我的");
        click(main, R.id.civAvatar);
        BabyInfoActivity baby = launched(main, BabyInfoActivity.class);
        // The expected birth date comes from the row's born_time milliseconds, formatted with
        // yyyy-MM-dd in the JVM's default time zone, so the check does not depend on a fixed date.
        long born = server.row("students", "1001").get("born_time").getAsLong();
        assertShows(baby, "张小明", "S2019001", new SimpleDateFormat("yyyy-MM-dd").format(new Date(born)),
                "大一班", MAIN_ACCOUNT);

        // switch to the other child
        click(baby, R.id.btnTopRight1);
        PickBabyActivity pick = launched(baby, PickBabyActivity.class);
        GridView grid = pick.findViewById(R.id.gvData);
        // Both conditions are needed before clicking position 1: getChildAt(1) is null until the
        // adapter has bound and laid out two rows.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否选择孩子张小红", shadowOf(confirm).getMessage().toString());
        // Only the positive button commits the choice; the page is expected to finish after the
        // server's default_student has changed to 1002, which the next assertion reads.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(pick::isFinishing);
        assertEquals("1002", server.row("parents", "1").get("default_student").getAsString());
        backTo(baby);
        // Birth is passed as null, so the second child's birth field is not compared.
        assertShows(baby, "张小红", "S2020002", null, "中二班", MAIN_ACCOUNT);

        // the photo is changed for the current child
        String before = server.row("students", "1001").get("photo").getAsString();
        pickFromGallery(baby, R.id.civAvatar);
        waitFor(() -> "修改成功".equals(toast()));
        assertTrue(server.row("students", "1002").get("photo").getAsString().contains("/files/upload"));
        assertEquals(before, server.row("students", "1001").get("photo").getAsString());

        // back on the mine page, which refreshes when shown again
        baby.finish();
        backTo(main);
        TextView name = main.findViewById(R.id.tvStuName);
        waitFor(() -> "张小红".equals(name.getText().toString()));
    }

    /**
     * Compares the five info fields exactly; a null birth skips only that one field.
     */
    private static void assertShows(Activity baby, String name, String no, String birth, String cls, String mainAccount) {
        assertEquals(name, text(baby, R.id.tvStuName));
        assertEquals(no, text(baby, R.id.tvStuId));
        if (birth != null) {
            assertEquals(birth, text(baby, R.id.tvStuBirth));
        }
        assertEquals(cls, text(baby, R.id.tvStuClass));
        assertEquals(mainAccount, text(baby, R.id.tvStuMainAccount));
    }
}
