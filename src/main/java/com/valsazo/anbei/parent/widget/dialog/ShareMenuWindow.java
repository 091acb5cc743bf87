package com.valsazo.anbei.parent.widget.dialog;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a title, a text and a link through Android's share chooser.
 */
public class ShareMenuWindow {
    private Activity activity;

    public String title;
    public String content;
    public String thumbnail;
    public String url;

    public ShareMenuWindow(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the share chooser with the title as subject and the content followed by the url as text.
     */
    public void showAtBottom() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, content + " " + url);
        activity.startActivity(Intent.createChooser(send, "分享到"));
    }
}
