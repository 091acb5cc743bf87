package com.valsazo.anbei.parent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.valsazo.anbei.parent.AppTest;
import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.bean.MenuInfo;
import com.valsazo.anbei.parent.ui.im.ChatActivity;
import com.valsazo.anbei.parent.ui.im.ChatFragment;
import com.valsazo.anbei.parent.ui.im.ContactListActivity;
import com.valsazo.anbei.parent.ui.main.MsgFragment;
import com.valsazo.anbei.parent.ui.video.VideoListActivity;
import com.valsazo.anbei.parent.widget.BannerViewPager;
import com.valsazo.anbei.parent.widget.dialog.OrderPackageWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The main window's home page and its messages page. */
public class MainWindowTest extends AppTest {

    @Test
    public void homePageRollsBannersCountsAndOpensEveryMenuItem() {
        MainActivity main = login();
        BannerViewPager<?> banner = main.findViewById(R.id.bannerHome);
        waitFor(() -> banner.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(0, banner.getCurrentItem());
        idleFor(3000);
        assertEquals(1, banner.getCurrentItem());
        idleFor(3000);
        assertEquals(0, banner.getCurrentItem());

        waitFor(() -> findText(main.getWindow().getDecorView(), "通知中心(2)") != null);
        assertNotNull(findText(main.getWindow().getDecorView(), "活动(1)"));

        List<JsonObject> menus = server.table("menus");
        GridView grid = main.findViewById(R.id.gvMenu);
        assertEquals(menus.size(), grid.getAdapter().getCount());
        for (int i = 0; i < menus.size(); i++) {
            String code = menus.get(i).get("code").getAsString();
            assertEquals(code, ((MenuInfo) grid.getAdapter().getItem(i)).code);
            openMenu(main, menus.get(i).get("title").getAsString());
            if (code.equals("VideoList")) {
                assertNull(shadowOf(main).getNextStartedActivity());
                Dialog window = ShadowDialog.getShownDialogs().stream()
                        .filter(d -> d instanceof OrderPackageWindow).findFirst().get();
                assertTrue(window.isShowing());
                window.dismiss();
            } else {
                assertEquals(code + "Activity", next(main).getComponent().getClassName().replaceAll(".*\\.", ""));
            }
        }

        // Once the account has video days, the mine page's refresh lets the item open the cameras.
        server.row("parents", "1").addProperty("day_count", 30);
        clickText(main, "我的");
        waitFor(() -> UserInfoManager.getUserInfo(main).day_count == 30);
        clickText(main, "首页");
        openMenu(main, "宝宝在线");
        assertEquals(VideoListActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void messagesListTheChatsAndSearchAndDeleteThem() {
        MainActivity main = login();
        clearChats();
        EMChatManager chats = EMClient.getInstance().chatManager();
        clickText(main, "消息");
        chatWith(main, "李老师", "明天见");
        chatWith(main, "陈思思家长", "周末一起玩");
        backTo(main);

        ListView list = messages(main).findViewById(R.id.lvData);
        waitFor(() -> list.getChildCount() == 2);
        String time = new SimpleDateFormat("HH:mm").format(new Date(chats.getConversation("t_2001")
                .getLastMessage().getMsgTime()));
        assertRow(list, 0, "陈思思家长", "周末一起玩");
        assertRow(list, 1, "李老师", "明天见");
        assertEquals(time, text(list.getChildAt(1), R.id.tvMsgDate));

        // A person is found by the name that the row shows.
        search(main, "李", list, 1);
        assertRow(list, 0, "李老师", "明天见");
        // Another query searches all the chats, not the rows that the last one left.
        search(main, "陈", list, 1);
        assertRow(list, 0, "陈思思家长", "周末一起玩");
        search(main, "", list, 2);

        assertTrue(list.getChildAt(1).findViewById(R.id.btnMsgtemDel).isShown());
        list.getChildAt(1).findViewById(R.id.btnMsgtemDel).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确定删除该条会话", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertNull(chats.getConversation("t_2001"));

        search(main, "李", list, 0);
        search(main, "", list, 1);
        assertRow(list, 0, "陈思思家长", "周末一起玩");

        // Another account, signed in on this device after a logout, sees none of these chats.
        UserInfoManager.setLoginStatus(main, false);
        EMClient.getInstance().logout(true);
        MainActivity other = login("13800000003", PASSWORD);
        clickText(other, "消息");
        ListView otherList = messages(other).findViewById(R.id.lvData);
        waitFor(() -> otherList.getAdapter() != null);
        assertEquals(0, otherList.getAdapter().getCount());
    }

    /** Opens the contact's chat from the messages page's contacts entry and sends a text. */
    private static void chatWith(MainActivity main, String name, String message) {
        clickText(main, "通讯录");
        ContactListActivity contacts = launched(main, ContactListActivity.class);
        waitFor(() -> findText(contacts.getWindow().getDecorView(), name) != null);
        clickText(contacts, name);
        ChatActivity chat = launched(contacts, ChatActivity.class);
        ChatFragment page = (ChatFragment) chat.getSupportFragmentManager().getFragments().get(0);
        page.getInputEdit().setText(message);
        page.getSendButton().performClick();
        chat.finish();
        contacts.finish();
    }

    private static View messages(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no messages page");
    }

    /** Types into the search box and waits for the list to show that many rows. */
    private static void search(MainActivity main, String text, ListView list, int rows) {
        ((TextView) messages(main).findViewById(R.id.edSearch)).setText(text);
        waitFor(() -> list.getAdapter().getCount() == rows && list.getChildCount() == rows);
    }

    private static void assertRow(ListView list, int i, String name, String last) {
        assertEquals(name, text(list.getChildAt(i), R.id.tvMsgName));
        assertEquals(last, text(list.getChildAt(i), R.id.tvMsgTitle));
    }

    private static Intent next(Activity from) {
        Intent it = shadowOf(from).getNextStartedActivity();
        assertNotNull(it);
        return it;
    }
}
