/*
 * Lists the chat client's conversations sorted by the time of their last message, rebuilt on every
 * resume. The list is narrowed through the adapter's filter as the search text changes. The search
 * box and the list share the current adapter: refresh replaces it and reapplies whatever text the
 * box holds, so a search survives a trip into a chat and back.
 */
package com.valsazo.anbei.parent.ui.main;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.ConversationListAdapter;
import com.valsazo.anbei.parent.ui.base.BaseFragment;
import com.valsazo.anbei.parent.ui.im.ContactListActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The messages page: the IM conversations, newest first, with a search box that filters them
 * and an entry to the contacts. A row opens its chat (ConversationListAdapter).
 */
public class MsgFragment extends BaseFragment implements View.OnClickListener {

    private ListView lvData;
    private EditText edSearch;
    private ConversationListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void init(View rootView) {
        lvData = getView(R.id.lvData);
        edSearch = getView(R.id.edSearch);
        getView(R.id.llContacts).setOnClickListener(this);
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text can change before onResume has made the first adapter, hence the null
                // check.
                if (adapter != null) {
                    adapter.filter(s);
                }
            }
        });
    }

    /**
     * The conversations change in the chats opened from here, so the list is read again on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void refresh() {
        // The map's values are copied into a new list, so sorting does not reorder the chat
        // client's own collection.
        List<EMConversation> list = new ArrayList<EMConversation>(
                EMClient.getInstance().chatManager().getAllConversations().values());
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                // The arguments are swapped so that newer times sort first; with times 500 and
                // 900, the 900 conversation goes on top.
                return Long.compare(lastMsgTime(b), lastMsgTime(a));
            }
        });
        // A fresh adapter is made each time, which drops the old filter state, so the search is
        // reapplied below.
        adapter = new ConversationListAdapter(activity, list);
        lvData.setAdapter(adapter);
        // A search still in the box applies to the fresh list too.
        if (edSearch.getText().length() > 0) {
            adapter.filter(edSearch.getText());
        }
    }

    private static long lastMsgTime(EMConversation conversation) {
        EMMessage msg = conversation.getLastMessage();
        // A conversation with no last message counts as time 0 and sorts to the bottom.
        return msg == null ? 0 : msg.getMsgTime();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llContacts:
                startActivity(new Intent(activity, ContactListActivity.class));
                break;
        }
    }
}
