/*
 * Butter Knife binder that returns a SupplyInfoDesignTypeFragUnbinder built from the target
 * fragment, the finder and the source object.
 */
package com.landario.laobanmeng.services.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SupplyInfoDesignTypeFrag_ViewBinder implements ViewBinder<SupplyInfoDesignTypeFrag> {
  @Override public Unbinder bind(Finder finder, SupplyInfoDesignTypeFrag target, Object source) {
    return new SupplyInfoDesignTypeFragUnbinder<>(target, finder, source);
  }
}
