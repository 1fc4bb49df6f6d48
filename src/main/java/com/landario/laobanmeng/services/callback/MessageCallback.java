package com.landario.laobanmeng.services.callback;

/**
 * Relays the chat login's EMCallBack: onSuccess, onError and onProgress.
 */
public interface MessageCallback {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
