/*
 * Stand-in for the Hyphenate IM SDK (not served here; its service can't be had): a local, in-process
 * message store, see EMClient. Only the members the app calls.
 */
package com.hyphenate.chat;

/**
 * The body of a command message; the local store sends text messages only, so none is ever made.
 */
public class EMCmdMessageBody extends EMMessageBody {

    private String action;

    public String action() {
        return action;
    }
}
