/*
 * Stand-in for EaseUI (the Hyphenate UI kit, not served here): message helpers. Only the members
 * called.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class EaseCommonUtils {

    /**
     * The text a message shows in lists and notifications.
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        if (message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        return "";
    }
}
