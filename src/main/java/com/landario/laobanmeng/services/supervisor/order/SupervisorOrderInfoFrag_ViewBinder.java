/*
 * Butterknife entry point for SupervisorOrderInfoFrag: bind passes the finder, fragment and source
 * to a new SupervisorOrderInfoFragBinder and returns it as the Unbinder.
 */
package com.landario.laobanmeng.services.supervisor.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 监理端订单信息
 */
public final class SupervisorOrderInfoFrag_ViewBinder implements ViewBinder<SupervisorOrderInfoFrag> {
    @Override
    public Unbinder bind(final Finder finder, final SupervisorOrderInfoFrag target, Object source) {
        return new SupervisorOrderInfoFragBinder<>(target, finder, source);
    }
}
