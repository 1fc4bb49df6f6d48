package com.landario.laobanmeng.services.callback;

/**
 * The pay method picked in PayDialog; implementers must define all three, even as empty bodies.
 */
public interface LoadCallback {

    void onUnionPay();

    void onAliPay();

    void onWechatPay();
}
