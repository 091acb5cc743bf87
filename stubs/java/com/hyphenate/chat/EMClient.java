/*
 * Stand-in written for this project. It replaces EMClient of the Hyphenate IM SDK
 * (com.hyphenate.chat), which is not available here. It works in-process with no network:
 * signing in only records the user, and each user's chats are kept in memory.
 */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * The IM client: the signed-in user, the chats and the groups.
 */
public class EMClient {

    private static final EMClient instance = new EMClient();

    /** Each user's chats, by user, as a real client keeps each user's chats apart. */
    private final Map<String, EMChatManager> chatManagers = new HashMap<String, EMChatManager>();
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
     * Signs in any user (there is no server to check the password); the callback runs at once on
     * the calling thread.
     */
    public void login(String username, String password, EMCallBack callback) {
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

    /** The chats of the signed-in user. */
    public EMChatManager chatManager() {
        EMChatManager chatManager = chatManagers.get(currentUser);
        if (chatManager == null) {
            chatManager = new EMChatManager();
            chatManagers.put(currentUser, chatManager);
        }
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
