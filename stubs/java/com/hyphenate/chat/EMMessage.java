/*
 * Stand-in written for this project. It replaces EMMessage of the Hyphenate IM SDK
 * (com.hyphenate.chat), which is not available here. A message is a text or a picture.
 */
package com.hyphenate.chat;

/**
 * One chat message.
 */
public class EMMessage {

    public enum ChatType {
        Chat, GroupChat
    }

    public enum Type {
        TXT, IMAGE
    }

    private final Type type;
    private final String from;
    private final String to;
    private final String text;
    private final String localUri;
    private final long msgTime;
    private ChatType chatType = ChatType.Chat;
    private boolean unread;

    private EMMessage(Type type, String to, String text, String localUri) {
        this.type = type;
        this.from = EMClient.getInstance().getCurrentUser();
        this.to = to;
        this.text = text;
        this.localUri = localUri;
        this.msgTime = System.currentTimeMillis();
    }

    /** A text message from the signed-in user to a user or group. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Type.TXT, username, content, null);
    }

    /** A picture message from the signed-in user; localUri names the picture on this device. */
    public static EMMessage createImageSendMessage(String localUri, String username) {
        return new EMMessage(Type.IMAGE, username, null, localUri);
    }

    public Type getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** The text of a text message; null for a picture. */
    public String getText() {
        return text;
    }

    /** The picture of a picture message; null for a text. */
    public String getLocalUri() {
        return localUri;
    }

    /** When the message was made, in ms since the epoch. */
    public long getMsgTime() {
        return msgTime;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
