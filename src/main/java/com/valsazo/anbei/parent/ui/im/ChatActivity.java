/*
 * Passes the whole launch extras bundle to a new ChatFragment in flContent, so the fragment reads
 * the same keys the caller put into the intent.
 */
package com.valsazo.anbei.parent.ui.im;

import android.os.Bundle;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;

/**
 * A chat: hosts ChatFragment with the intent's extras ("userId", optional "title") as its arguments.
 */
public class ChatActivity extends BaseTopActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        init();
    }

    public void init() {
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.flContent, fragment).commit();
    }
}
