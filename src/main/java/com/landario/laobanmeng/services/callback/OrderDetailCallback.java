package com.landario.laobanmeng.services.callback;

import com.landario.laobanmeng.services.entity.OrderDetailEntity;

/**
 * Load hooks: onLoadStart before each request, then onDetailLoaded or onLoadFailed. Only
 * onDetailLoaded carries data.
 */
public interface OrderDetailCallback {

    void onDetailLoaded(OrderDetailEntity orderDetailEntity);

    void onLoadStart();

    void onLoadFailed();
}
