/*
 * Stand-in for EaseUI (the Hyphenate UI kit, not served here): a chat user's profile as the app's
 * profile provider gives it. Only the members called.
 */
package com.hyphenate.easeui.domain;

import android.text.TextUtils;

public class EaseUser {

    private final String username;
    private String nick;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    /**
     * The name shown for the user; the IM id when none is set.
     */
    public String getNick() {
        return TextUtils.isEmpty(nick) ? username : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * Lists and chats show the nick; the nickname is shown nowhere.
     */
    public void setNickname(String nickname) {
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
