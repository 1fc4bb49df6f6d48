/*
 * Stand-in for the Hyphenate IM SDK (not served here; its service can't be had): a local, in-process
 * message store, see EMClient. Only the members the app calls.
 */
package com.hyphenate;

/**
 * Error codes handed to EMCallBack.onError and EMConnectionListener.onDisconnected.
 */
public class EMError {
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_REMOVED = 201;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 202;
    public static final int SERVER_SERVICE_RESTRICTED = 203;
}
