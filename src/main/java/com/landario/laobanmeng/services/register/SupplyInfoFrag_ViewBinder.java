/*
 * Lets ButterKnife bind a SupplyInfoFrag by passing target, finder and source to a new
 * SupplyInfoFragUnbinder, which it returns for later unbinding.
 */
package com.landario.laobanmeng.services.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 描 述: 供应方向
 */
public final class SupplyInfoFrag_ViewBinder implements ViewBinder<SupplyInfoFrag> {
    @Override
    public Unbinder bind(Finder finder, SupplyInfoFrag target, Object source) {
        return new SupplyInfoFragUnbinder<>(target, finder, source);
    }
}
