package com.valsazo.anbei.parent.ui.im;

import android.os.Bundle;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;

/**
 * 聊天：hosts ChatFragment with the intent's extras ("userId", optional "title") as its arguments.
 */
public class ChatActivity extends BaseTopActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        init();
    }

    public void init() {
        Bundle args = getIntent().getExtras();
        if (args == null) {
            args = new Bundle();
        }
        // IM accounts of people start with s_ (students) or t_ (teachers); any other id is a group.
        // The type goes in before the fragment sets itself up, so a group chat opens as one.
        String userId = args.getString("userId");
        if (userId != null && (userId.startsWith("s_") || userId.startsWith("t_"))) {
            args.putInt("chatType", 1);
        } else {
            args.putInt("chatType", 2);
        }
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.flContent, fragment).commit();
    }
}
