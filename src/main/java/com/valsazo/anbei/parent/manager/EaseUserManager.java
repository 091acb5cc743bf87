/*
 * A process-wide map, filled by putEaseUser from contacts and read by getEaseUser. Both methods
 * are synchronized on the class, so callers on different threads see one consistent map. Nothing
 * is persisted, so the map starts empty on each launch.
 */
package com.valsazo.anbei.parent.manager;

import com.hyphenate.easeui.domain.EaseUser;
import com.valsazo.anbei.parent.network.bean.ContactInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps IM accounts to the names and photos of the contacts they belong to.
 */
public class EaseUserManager {

    private static final Map<String, EaseUser> users = new HashMap<String, EaseUser>();

    /**
     * The user known for the IM account; an unknown account gets a placeholder whose nick is the
     * account itself. Never null.
     */
    public static synchronized EaseUser getEaseUser(String imUsername) {
        EaseUser user = users.get(imUsername);
        if (user == null) {
            // The placeholder is not stored, so a later putEaseUser for the account takes effect.
            user = new EaseUser(imUsername);
            user.setNick(imUsername);
        }
        return user;
    }

    /**
     * Remembers a contact's name and photo under its IM account.
     */
    public static synchronized void putEaseUser(ContactInfo contact) {
        EaseUser user = new EaseUser(contact.im_account);
        user.setNick(contact.user_name);
        user.setAvatar(contact.user_photo);
        users.put(contact.im_account, user);
    }
}
