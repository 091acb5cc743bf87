/*
 * Covers the group screens: listing and searching groups, creating one, managing it as owner or
 * quitting it as a member, and two cases where recycled rows are bound again. openGroups logs in,
 * clears chats and opens the group list once its seeded groups have loaded. openDetail goes
 * through a group's chat to its details. pick ticks contacts in the picker and passes the picker's
 * result back to the caller by hand through receiveResult. confirm presses the positive button of
 * the latest alert, and members reads a group's member list from the server so each test can check
 * what an action changed.
 */
package com.valsazo.anbei.parent.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import com.valsazo.anbei.parent.AppTest;
import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.recycler.ClassContactListAdapter;
import com.valsazo.anbei.parent.adapter.recycler.ContactListAdapter;
import com.valsazo.anbei.parent.adapter.recycler.ViewHolder;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The group list, creating a group and the group details (ui/im). */
public class GroupsTest extends AppTest {

    /** 消息 → 通讯录 → 讨论组. */
    private static GroupListActivity openGroups() {
        MainActivity main = login();
        // Clearing chats keeps conversations from other tests out of the lists checked here.
        clearChats();
        ContactListActivity contacts = openContacts(main);
        clickText(contacts, "讨论组");
        GroupListActivity groups = launched(contacts, GroupListActivity.class);
        // The seeded group 大一班家长群 appearing marks the list as loaded.
        waitFor(() -> findText(groups.findViewById(R.id.rvData), "大一班家长群") != null);
        return groups;
    }

    /**
     * chatTitled yields the chat's fragment, whose title bar's right button opens the group
     * details.
     */
    private static GroupDetailActivity openDetail(GroupListActivity groups, String name) {
        clickText(groups, name);
        ChatActivity chat = launched(groups, ChatActivity.class);
        chatTitled(chat, name).getTitleBar().getRightLayout().performClick();
        return launched(chat, GroupDetailActivity.class);
    }

    /** Ticks the shown contacts of the picker and taps 完成; the caller gets the result. */
    private static void pick(Activity caller, String... names) {
        ContactPickActivity picker = launched(caller, ContactPickActivity.class);
        // 李老师 is in the class shown first, so its appearance marks the picker as loaded.
        waitFor(() -> findText(picker.findViewById(R.id.rvData), "李老师") != null);
        // Each name's tick box is found in the same row as the text view that shows the name.
        for (String name : names) {
            // A name missing from the first class is looked for in 中二班; a name in neither class
            // would time out while waiting.
            if (findText(picker.findViewById(R.id.rvData), name) == null) {
                clickText(picker, "中二班");
                waitFor(() -> findText(picker.findViewById(R.id.rvData), name) != null);
            }
            ((View) findText(picker.getWindow().getDecorView(), name).getParent()).findViewById(R.id.cbItem).performClick();
        }
        click(picker, R.id.btnTopRight1);
        // With at least one tick, 完成 finishes the picker; createGroup shows that with no ticks the
        // picker stays open.
        assertTrue(picker.isFinishing());
        // The picker's own intent stands in as the request, together with whatever result code and
        // data the picker set.
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        waitFor(() -> true);
    }

    private static void confirm() {
        // The latest alert is the confirmation that the caller's preceding tap just opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    private static void deleteMember(Activity screen, String name) {
        // The delete button sits in the same cell as the member's name, and callers tap
        // llMemberDel before each removal.
        View cell = (View) findText(screen.findViewById(R.id.rvMember), name).getParent();
        cell.findViewById(R.id.btnMemberDel).performClick();
    }

    private static String members(String groupId) {
        // The member list comes back as JSON text, such as ["s_1001","t_2001"], so checks compare
        // or search that string.
        return server.row("groups", groupId).get("members").toString();
    }

    @Test
    public void groupListSearchAndChat() {
        GroupListActivity groups = openGroups();
        View list = groups.findViewById(R.id.rvData);
        // Both seeded groups are listed before the search.
        assertNotNull(findText(list, "绘本漂流讨论组"));

        type(groups, R.id.edSearch, "绘本");
        click(groups, R.id.btnSearch);
        // The filter drops 大一班家长群, whose name does not contain 绘本.
        waitFor(() -> findText(list, "大一班家长群") == null);
        assertNotNull(findText(list, "绘本漂流讨论组"));

        clickText(groups, "绘本漂流讨论组");
        chatTitled(launched(groups, ChatActivity.class), "绘本漂流讨论组");
    }

    @Test
    public void createGroup() {
        GroupListActivity groups = openGroups();
        clickText(groups, "创建讨论组");
        GroupCreateActivity create = launched(groups, GroupCreateActivity.class);

        // Saving with nothing filled in shows that the name is checked before the members.
        click(create, R.id.btnTopRight1);
        assertEquals("请输入讨论组名称", toast());
        type(create, R.id.edGroupName, "周末郊游");
        click(create, R.id.btnTopRight1);
        assertEquals("请选择联系人", toast());

        click(create, R.id.llMemberAdd);
        ContactPickActivity empty = launched(create, ContactPickActivity.class);
        // 完成 with nothing ticked shows the same message and keeps the picker open.
        click(empty, R.id.btnTopRight1);
        assertEquals("请选择联系人", toast());
        assertFalse(empty.isFinishing());

        click(create, R.id.llMemberAdd);
        pick(create, "李老师", "陈思思");
        View grid = create.findViewById(R.id.rvMember);
        assertNotNull(findText(grid, "李老师"));
        click(create, R.id.llMemberDel);
        // 陈思思 is removed before saving, so only 李老师 should reach the server.
        deleteMember(create, "陈思思");
        waitFor(() -> findText(grid, "陈思思") == null);
        assertNotNull(findText(grid, "李老师"));

        click(create, R.id.btnTopRight1);
        waitFor(create::isFinishing);
        chatTitled(launched(create, ChatActivity.class), "周末郊游");
        // The new group gets id 3 after the two seeded groups; its members are the user, s_1001,
        // and 李老师, t_2001.
        assertEquals("[\"s_1001\",\"t_2001\"]", members("3"));
        waitFor(() -> findText(groups.findViewById(R.id.rvData), "周末郊游") != null);
    }

    @Test
    public void ownerManagesGroup() {
        GroupListActivity groups = openGroups();
        clickText(groups, "大一班家长群");
        ChatActivity chat = launched(groups, ChatActivity.class);
        ChatFragment fragment = chatTitled(chat, "大一班家长群");
        fragment.getInputEdit().setText("大家好");
        fragment.getSendButton().performClick();
        // The sent message counts in the list, so the later clearing of the history can be seen.
        assertEquals(1, fragment.getMessageList().getAdapter().getCount());
        fragment.getTitleBar().getRightLayout().performClick();
        GroupDetailActivity detail = launched(chat, GroupDetailActivity.class);
        View grid = detail.findViewById(R.id.rvMember);
        waitFor(() -> findText(grid, "陈思思家长") != null);
        assertNotNull(findText(grid, "张小明家长"));
        assertNotNull(findText(grid, "李老师"));
        // The owner's top button reads 解散, while a member's reads 退出, as memberQuitsGroup checks.
        assertEquals("解散", ((TextView) detail.findViewById(R.id.btnTopRight1)).getText().toString());

        click(detail, R.id.llMemberAdd);
        pick(detail, "王老师");
        waitFor(() -> findText(grid, "王老师") != null);
        // On the server, 王老师 is t_2002.
        assertTrue(members("1").contains("t_2002"));

        // A removal that fails is told, and the grid shows the group's members again.
        String removal = Api.GROUP_MEMBER_DEL;
        // An unknown path makes the removal request fail; the static URL is restored in finally so
        // later steps use the real one.
        Api.GROUP_MEMBER_DEL = server.host() + "gone";
        try {
            click(detail, R.id.llMemberDel);
            deleteMember(detail, "陈思思家长");
            waitFor(() -> "网络异常，请稍后再试".equals(toast()));
            waitFor(() -> findText(grid, "陈思思家长") != null);
        } finally {
            Api.GROUP_MEMBER_DEL = removal;
        }

        click(detail, R.id.llMemberDel);
        deleteMember(detail, "陈思思家长");
        // 陈思思家长 is s_1003 on the server, and the check polls until the removal has been stored.
        waitFor(() -> !members("1").contains("s_1003"));
        assertNull(findText(grid, "陈思思家长"));

        click(detail, R.id.llModifyName);
        ModifyGroupNameActivity rename = launched(detail, ModifyGroupNameActivity.class);
        // An empty name is refused before any request is made.
        type(rename, R.id.edGroupName, "");
        click(rename, R.id.btnTopRight1);
        assertEquals("请填写名称", toast());
        type(rename, R.id.edGroupName, "大一班家委会");
        click(rename, R.id.btnTopRight1);
        waitFor(rename::isFinishing);
        assertEquals("大一班家委会", ((TextView) detail.findViewById(R.id.tvTopTitle)).getText().toString());
        // The new name reaches the details title, the open chat's title and, below, the group
        // list.
        assertEquals("大一班家委会", fragment.getTitleBar().getTitleView().getText().toString());
        waitFor(() -> findText(groups.findViewById(R.id.rvData), "大一班家委会") != null);

        click(detail, R.id.llClearMessage);
        confirm();
        assertEquals("聊天记录已清空", toast());
        backTo(chat);
        // The cleared history also empties the message list of the chat still open.
        assertEquals(0, fragment.getMessageList().getAdapter().getCount());

        // Dissolving the group finishes both the details and the chat screens and deletes the
        // group's row on the server.
        click(detail, R.id.btnTopRight1);
        confirm();
        waitFor(detail::isFinishing);
        assertTrue(chat.isFinishing());
        waitFor(() -> findText(groups.findViewById(R.id.rvData), "大一班家委会") == null);
        assertNull(server.row("groups", "1"));
    }

    @Test
    public void pickerRowsBoundAgainShowTheirOwnContacts() {
        GroupListActivity groups = openGroups();
        clickText(groups, "创建讨论组");
        GroupCreateActivity create = launched(groups, GroupCreateActivity.class);
        click(create, R.id.llMemberAdd);
        ContactPickActivity picker = launched(create, ContactPickActivity.class);
        RecyclerView classes = picker.findViewById(R.id.rvData);
        waitFor(() -> findText(classes, "李老师") != null);
        // Position 0 is the class that opens by itself and shows 李老师.
        ViewHolder classRow = (ViewHolder) classes.findViewHolderForAdapterPosition(0);
        RecyclerView contacts = classRow.itemView.findViewById(R.id.rvContact);
        ViewHolder contactRow = (ViewHolder) contacts.findViewHolderForAdapterPosition(0);
        contactRow.itemView.findViewById(R.id.cbItem).performClick();

        // A scroll binds a row again to another item: the row's last item keeps its tick.
        ContactListAdapter contactAdapter = (ContactListAdapter) contacts.getAdapter();
        // Binding the ticked row to item 1 must leave item 0's tick in the data.
        contactAdapter.onBindViewHolder(contactRow, 1);
        assertTrue(contactAdapter.getmData().get(0).isChecked);

        // A class row bound again to another class opens that class's contacts, with one divider.
        ((ClassContactListAdapter) classes.getAdapter()).onBindViewHolder(classRow, 1);
        // Tapping the rebound row's class header loads the second class into the same nested list.
        classRow.itemView.findViewById(R.id.llItemClass).performClick();
        waitFor(() -> findText(contacts, "王老师") != null);
        assertNull(findText(contacts, "李老师"));
        // Binding the row again must not add a second divider to the nested list.
        assertEquals(1, contacts.getItemDecorationCount());
    }

    @Test
    public void messageRowBoundAgainKeepsItsOwnName() {
        MainActivity main = login();
        clearChats();
        // One text to the group 150000000001 and one to t_2001 give the messages tab exactly two
        // conversations.
        EMMessage toGroup = EMMessage.createTxtSendMessage("大家好", "150000000001");
        toGroup.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(toGroup);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("明天见", "t_2001"));
        clickText(main, "消息");
        ListView list = main.findViewById(R.id.lvData);
        waitFor(() -> list.getChildCount() == 2 && findText(list, "大一班家长群") != null);
        // The order of the two rows is not fixed, so the group's row is found by its name rather
        // than assumed.
        int group = findText(list.getChildAt(0), "大一班家长群") != null ? 0 : 1;
        View row = list.getChildAt(group);
        String person = text(list.getChildAt(1 - group), R.id.tvMsgName);

        // The group's row is bound to the person's chat before the group's name arrives, as a scroll may do.
        list.getAdapter().getView(group, row, list);
        // The same view is bound to the person's conversation straight after the group bind;
        // waitForAnswers then lets the group's late name lookup finish, so a stale answer would
        // overwrite the name.
        list.getAdapter().getView(1 - group, row, list);
        waitForAnswers();
        assertEquals(person, text(row, R.id.tvMsgName));
    }

    @Test
    public void memberQuitsGroup() {
        GroupListActivity groups = openGroups();
        GroupDetailActivity detail = openDetail(groups, "绘本漂流讨论组");
        assertEquals("退出", ((TextView) detail.findViewById(R.id.btnTopRight1)).getText().toString());
        // A member cannot rename the group, so the rename row is hidden.
        assertFalse(detail.findViewById(R.id.llModifyName).isShown());

        click(detail, R.id.btnTopRight1);
        confirm();
        waitFor(detail::isFinishing);
        // Quitting removes the user, s_1001, from group 2's members.
        assertFalse(members("2").contains("s_1001"));
        waitFor(() -> findText(groups.findViewById(R.id.rvData), "绘本漂流讨论组") == null);
    }
}
