/*
 * Declares four hooks with no arguments: accept, reject, retry and dismiss.
 */
package com.landario.laobanmeng.services.callback;

public interface OrderActionListener {
    void onAccept();

    void onReject();

    void onRetry();

    void onDismiss();
}
