/*
 * Stand-in for the Hyphenate IM SDK (not served here; its service can't be had): a local, in-process
 * message store, see EMClient. Only the members the app calls.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
