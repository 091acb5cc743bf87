/*
 * Stand-in written for this project. It replaces EaseUser of the EaseUI kit
 * (com.hyphenate.easeui.domain), which is not available here.
 */
package com.hyphenate.easeui.domain;

/**
 * An IM user with the name and photo to show for it.
 */
public class EaseUser {

    private final String username;
    private String nick;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /** The nick, or the user name when no nick is set. */
    public String getNick() {
        return nick == null ? username : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /** The photo URL, or null. */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
