/*
 * Stand-in written for this project. It replaces EMGroupManager of the Hyphenate IM SDK
 * (com.hyphenate.chat), which is not available here. With no IM server, a group becomes known
 * when a message is sent in it, and its name is its id.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * The groups known to this device.
 */
public class EMGroupManager {

    private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();

    EMGroupManager() {
    }

    /** The known group with this id, or null. */
    public EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    void addGroup(String groupId) {
        if (!groups.containsKey(groupId)) {
            groups.put(groupId, new EMGroup(groupId));
        }
    }
}
