/*
 * Stand-in written for this project. It replaces EMClient of the Hyphenate IM SDK
 * (com.hyphenate.chat), which is not available here. It works in-process with no network:
 * signing in only records the user, and chats are kept in memory.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

/**
 * The IM client: the signed-in user, the chats and the groups.
 */
public class EMClient {

    /** Error code given to onError when the user name is empty. */
    public static final int ERROR_INVALID_USER_NAME = 101;

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * Nothing to set up: this client keeps everything in memory.
     */
    public void init(Context context) {
    }

    /**
     * Signs in any non-empty user (there is no server to check the password); the callback runs at
     * once on the calling thread.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username)) {
            callback.onError(ERROR_INVALID_USER_NAME, "user name is empty");
            return;
        }
        currentUser = username;
        callback.onSuccess();
    }

    /**
     * Signs out. The chats stay stored, as a real client keeps them on the device.
     */
    public void logout(boolean unbindToken) {
        currentUser = null;
    }

    /** The signed-in user, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * The nick is only shown to other users, and there are none here.
     */
    public boolean updateCurrentUserNick(String nick) {
        return currentUser != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
