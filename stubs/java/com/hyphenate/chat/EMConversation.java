/*
 * Stand-in written for this project. It replaces EMConversation of the Hyphenate IM SDK
 * (com.hyphenate.chat), which is not available here. Its messages are kept in memory.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages exchanged with one user or in one group, oldest first.
 */
public class EMConversation {

    private final String id;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String id) {
        this.id = id;
    }

    /** The id of the conversation: the other user's or the group's IM id. */
    public String getUserName() {
        return id;
    }

    /** The newest message, or null when there is none. */
    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** A copy of the messages, oldest first. */
    public List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    /** Adds a message, e.g. one that arrived, in the order of its time. */
    public void insertMessage(EMMessage message) {
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).getMsgTime() > message.getMsgTime()) {
            i--;
        }
        messages.add(i, message);
    }

    public void clearAllMessages() {
        messages.clear();
    }
}
