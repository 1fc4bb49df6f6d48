/*
 * Stand-in for the Hyphenate IM SDK (not served here; its service can't be had): a local, in-process
 * message store, see EMClient. Only the members the app calls.
 */
package com.hyphenate.chat;

public class EMOptions {

    private boolean autoLogin = true;

    /**
     * With auto-login on, EMClient remembers the last login across restarts.
     */
    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    /**
     * The local store has no groups, so there are no invitations to accept.
     */
    public void setAcceptInvitationAlways(boolean acceptInvitationAlways) {
    }

    boolean getAutoLogin() {
        return autoLogin;
    }
}
