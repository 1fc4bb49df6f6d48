/*
 * Butter Knife binder for SupplyInfoDesignSoftFrag: bind builds a SupplyInfoDesignSoftFragUnbinder
 * from the target, finder and source and returns it.
 */
package com.landario.laobanmeng.services.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SupplyInfoDesignSoftFrag_ViewBinder implements ViewBinder<SupplyInfoDesignSoftFrag> {
  @Override
  public Unbinder bind(Finder finder, SupplyInfoDesignSoftFrag target, Object source) {
    return new SupplyInfoDesignSoftFragUnbinder<>(target, finder, source);
  }
}
