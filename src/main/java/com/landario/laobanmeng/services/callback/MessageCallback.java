package com.landario.laobanmeng.services.callback;

/**
 * Both display methods take a string resource id plus a free-form string whose use is up to the
 * implementer.
 */
public interface MessageCallback {

    void onSuccess();

    void showMessage(int resId, String errorIcon);

    void showError(int errorMessageResId, String tag);
}
