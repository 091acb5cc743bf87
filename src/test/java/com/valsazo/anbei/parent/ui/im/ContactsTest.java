/*
 * Exercises the contact screens reached from the messages tab: the class-grouped contact list, the
 * contact search and a one-to-one chat. Each test logs in, opens the contacts with openContacts
 * and drives views by their text, using waitFor for answers that arrive later. The chat test
 * clears earlier chats first, so the messages tab afterwards holds only the conversation it
 * creates. It runs in native graphics mode so that the PNG it writes into the media store can be
 * decoded and shown.
 */
package com.valsazo.anbei.parent.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsazo.anbei.parent.AppTest;
import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;

/** Contacts by class, the contact search and a chat with a person (ui/im). */
public class ContactsTest extends AppTest {

    @Test
    public void contactsByClass() {
        ContactListActivity contacts = openContacts(login());
        RecyclerView classes = contacts.findViewById(R.id.rvData);
        // The first class opens by itself with its teachers and pupils (not the user's own child).
        waitFor(() -> findText(classes, "李老师") != null);
        // The bracketed count is the number of members the class lists; 小三班 has none, which the
        // last step relies on.
        assertNotNull(findText(classes, "大一班 [2人]"));
        assertNotNull(findText(classes, "陈思思"));
        assertNull(findText(classes, "张小明"));
        assertNotNull(findText(classes, "中二班 [2人]"));
        assertNotNull(findText(classes, "小三班 [0人]"));

        // Tapping the open class collapses it and hides its contacts.
        clickText(contacts, "大一班");
        assertNull(findText(classes, "李老师"));
        clickText(contacts, "中二班");
        waitFor(() -> findText(classes, "王老师") != null);
        assertNotNull(findText(classes, "赵乐乐"));

        clickText(contacts, "小三班");
        // An empty class answers with a toast instead of an empty list.
        waitFor(() -> "暂无数据".equals(toast()));
    }

    @Test
    public void searchFindsContactAndOpensChat() {
        ContactListActivity contacts = openContacts(login());
        click(contacts, R.id.btnSearch);
        ContactSearchActivity search = launched(contacts, ContactSearchActivity.class);
        RecyclerView found = search.findViewById(R.id.rvData);

        type(search, R.id.edSearch, "陈");
        click(search, R.id.btnSearch);
        waitFor(() -> findText(found, "陈思思") != null);
        // Exactly one contact matches 陈, so the search really filtered the list.
        assertEquals(1, found.getAdapter().getItemCount());

        clickText(search, "陈思思");
        ChatActivity chat = launched(search, ChatActivity.class);
        // A pupil's chat title adds 家长 to the name, while a teacher's chat (below) shows the name
        // alone.
        assertEquals("陈思思家长", chatOf(chat).getTitleBar().getTitleView().getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chatWithPersonShowsInMessages() throws Exception {
        MainActivity main = login();
        // Clearing chats before anything is sent keeps the conversation count at the end at
        // exactly 1.
        clearChats();
        ContactListActivity contacts = openContacts(main);
        waitFor(() -> findText(contacts.findViewById(R.id.rvData), "李老师") != null);
        clickText(contacts, "李老师");
        ChatActivity chat = launched(contacts, ChatActivity.class);
        ChatFragment fragment = chatOf(chat);
        assertEquals("李老师", fragment.getTitleBar().getTitleView().getText().toString());

        fragment.getInputEdit().setText("明天请假一天");
        fragment.getSendButton().performClick();
        waitFor(() -> findText(fragment.getMessageList(), "明天请假一天") != null);
        // The emptied input shows that the text was taken and sent.
        assertEquals("", fragment.getInputEdit().getText().toString());

        // A picture from the gallery shows in the chat.
        clickText(chat, "+");
        clickText(chat, "图片");
        // The gallery is not really opened; its intent is captured so that a result can be fed
        // back for it.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        ContentValues picture = new ContentValues();
        picture.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // A real media-store row with an 8x8 PNG written into it gives the app a URI it can open
        // and decode.
        Uri image = chat.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        try (OutputStream out = chat.getContentResolver().openOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        // Row 1 is the picture, after the text at row 0, and the row's second child is the image
        // view.
        ViewGroup sent = (ViewGroup) row(fragment.getMessageList(), 1);
        assertNotNull(((ImageView) sent.getChildAt(1)).getDrawable());

        chat.finish();
        contacts.finish();
        // Finishing the chat and contacts screens returns to the main screen and its conversation
        // list.
        backTo(main);
        ListView conversations = main.findViewById(R.id.lvData);
        assertEquals(1, conversations.getAdapter().getCount());
        View row = conversations.getChildAt(0);
        assertTrue(findText(row, "李老师").isShown());
        // The conversation preview shows the last message, the picture, as [图片].
        assertNotNull(findText(row, "[图片]"));
        assertTrue(((TextView) row.findViewById(R.id.tvMsgDate)).length() > 0);
    }
}
