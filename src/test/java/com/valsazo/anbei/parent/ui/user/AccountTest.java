/*
 * Covers account management from the 我的 tab: a main account lists, adds, edits and deletes its
 * deputy accounts, and a deputy is turned away. The add form is submitted after each field, so
 * every validation message appears once, in the form's order, before the final submit succeeds.
 * server.row reads the server back to check the new parent row, the uploaded photos and the
 * deletions. submitSays and deleteRow wrap the repeated tap-and-check steps.
 */
package com.valsazo.anbei.parent.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.valsazo.anbei.parent.AppTest;
import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTest {

    @Test
    public void mainAccountAddsEditsAndDeletesAccounts() {
        MainActivity main = login();
        clickText(main, "我的");
        clickText(main, "账号管理");
        AccountListActivity list = launched(main, AccountListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rvData);
        // Two accounts are seeded: the main one and one deputy.
        waitFor(() -> rv.getChildCount() == 2);
        assertNotNull(findText(rv, "张伟(爸爸)"));
        assertNotNull(findText(rv, "刘芳(妈妈)"));

        // add a third account, walking the form's checks in order
        click(list, R.id.btnTopRight1);
        AccountAddActivity add = launched(list, AccountAddActivity.class);
        submitSays(add, "请选择头像");
        pickFromGallery(add, R.id.civAccountAvatar);
        submitSays(add, "请输入姓名");
        type(add, R.id.edAccountName, "张建国");
        submitSays(add, "请选择关系");
        click(add, R.id.tvAccountRelation);
        // the "加载数据" progress dialog is an AlertDialog too: wait for the list of relations
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ListView relations = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 2 in the relation list is 爷爷, as the label check below confirms.
        relations.performItemClick(relations.getChildAt(2), 2, 2);
        assertNotNull(findText(add.findViewById(R.id.tvAccountRelation), "爷爷"));
        submitSays(add, "请输入身份证号");
        type(add, R.id.edAccountPersonNo, "110101195001010055");
        submitSays(add, "请输入手机号");
        type(add, R.id.edAccountMobile, "13800000009");
        submitSays(add, "请输入验证码");
        click(add, R.id.btnVCode);
        waitFor(() -> "短信验证码已下发，请等待".equals(toast()));
        // The code that the test server last issued for this number is typed back.
        type(add, R.id.edAccountVCode, server.lastCode("13800000009"));
        type(add, R.id.edAccountPwd1, "12345");
        // Five characters fall short of the 6 to 20 range.
        submitSays(add, "请输入6-20位密码");
        type(add, R.id.edAccountPwd1, "654321");
        type(add, R.id.edAccountPwd2, "654322");
        submitSays(add, "密码不一致");
        type(add, R.id.edAccountPwd2, "654321");
        click(add, R.id.btnSubmit);
        waitFor(add::isFinishing);
        assertEquals("添加成功", toast());
        // Only the result code is passed back to the list, and the list reloads on it, as the wait
        // below shows.
        shadowOf(list).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        waitFor(() -> findText(rv, "张建国(爷爷)") != null);
        // The new parent gets id 5, and its mobile number becomes its account.
        assertEquals("13800000009", server.row("parents", "5").get("account").getAsString());
        assertTrue(server.row("parents", "5").get("photo").getAsString().contains("/files/upload"));

        // a fourth is refused
        click(list, R.id.btnTopRight1);
        // With three accounts, a fourth is refused by a toast before any screen opens.
        assertEquals("已达到账号上限", toast());

        // the main account's photo, from its edit page (camera)
        rv.getChildAt(0).findViewById(R.id.ivAccountEdit).performClick();
        AccountEditActivity edit = launched(list, AccountEditActivity.class);
        click(edit, R.id.civAccountAvatar);
        // The photo dialog offers the camera; its intent is captured and answered by hand.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPhotoCamera).performClick();
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The camera answers with a small Bitmap in the data extra, which is then uploaded as the
        // main account's photo.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        waitFor(() -> server.row("parents", "1").get("photo").getAsString().contains("/files/upload"));

        // both deputies deleted one after the other, each after a confirmation
        deleteRow(rv, 1);
        waitFor(() -> rv.getChildCount() == 2);
        deleteRow(rv, 1);
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals("删除成功", toast());
        // The seeded deputy (id 2) and the one added (id 5) are both gone from the server.
        assertNull(server.row("parents", "2"));
        assertNull(server.row("parents", "5"));
    }

    @Test
    public void deputyMayNotOpenTheAccounts() {
        // 13800000002 is a deputy account.
        MainActivity main = login("13800000002", PASSWORD);
        clickText(main, "我的");
        clickText(main, "账号管理");
        assertEquals("仅主号允许查看", toast());
        // No screen was started for the deputy.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static void submitSays(Activity add, String message) {
        click(add, R.id.btnSubmit);
        assertEquals(message, toast());
    }

    /** Taps the row's delete and confirms. */
    private static void deleteRow(RecyclerView rv, int position) {
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivAccountDelete).performClick();
        // The latest dialog is the confirmation that the delete tap just opened.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除该副号吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
