/*
 * Stand-in written for this project. It replaces EMGroup of the Hyphenate IM SDK
 * (com.hyphenate.chat), which is not available here.
 */
package com.hyphenate.chat;

/**
 * A chat group known to this device.
 */
public class EMGroup {

    private final String groupName;

    EMGroup(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
