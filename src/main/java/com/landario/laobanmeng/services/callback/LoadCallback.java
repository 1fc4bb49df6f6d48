package com.landario.laobanmeng.services.callback;

/**
 * Three no-argument hooks; implementers must define all, even as empty bodies.
 */
public interface LoadCallback {

    void onReload();

    void onRefreshStart();

    void onRefreshEnd();
}
