package com.landario.laobanmeng.services.callback;

import com.landario.laobanmeng.services.entity.OrderDetailEntity;

/**
 * Navigation hooks take no arguments; only onDetailLoaded carries data.
 */
public interface OrderDetailCallback {

    void onDetailLoaded(OrderDetailEntity orderDetailEntity);

    void onPrevious();

    void onNext();
}
