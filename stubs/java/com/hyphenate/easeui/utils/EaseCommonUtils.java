/*
 * Stand-in written for this project. It replaces EaseCommonUtils of the EaseUI kit
 * (com.hyphenate.easeui.utils), which is not available here.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;

public class EaseCommonUtils {

    /** The text of a text message, "[图片]" for a picture. */
    public static String getMessageDigest(EMMessage message, Context context) {
        if (message.getType() == EMMessage.Type.IMAGE) {
            return "[图片]";
        }
        return message.getText();
    }
}
