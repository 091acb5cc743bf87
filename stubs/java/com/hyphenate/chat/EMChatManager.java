/*
 * Stand-in written for this project. It replaces EMChatManager of the Hyphenate IM SDK
 * (com.hyphenate.chat), which is not available here. Conversations live in memory; sending stores
 * the message in its conversation (there is no server to deliver it to).
 */
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The conversations of one signed-in user, by id.
 */
public class EMChatManager {

    private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();

    EMChatManager() {
    }

    /** A copy of all conversations, by id, oldest first. */
    public Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<String, EMConversation>(conversations);
    }

    /** The conversation with this id, or null. */
    public EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    /** The conversation with this id, made empty first when there is none and create is true. */
    public EMConversation getConversation(String id, boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /**
     * Removes the conversation; with deleteMessages its messages go too. Answers whether there was
     * one.
     */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation conversation = conversations.remove(id);
        if (conversation != null && deleteMessages) {
            conversation.clearAllMessages();
        }
        return conversation != null;
    }

    /**
     * Stores the message in the conversation with its recipient. A group message also makes the
     * group known to the group manager.
     */
    public void sendMessage(EMMessage message) {
        getConversation(message.getTo(), true).insertMessage(message);
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            EMClient.getInstance().groupManager().addGroup(message.getTo());
        }
    }
}
