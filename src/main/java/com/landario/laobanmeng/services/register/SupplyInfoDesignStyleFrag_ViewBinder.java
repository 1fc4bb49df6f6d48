/*
 * Butter Knife binder for SupplyInfoDesignStyleFrag: bind builds a
 * SupplyInfoDesignStyleFragUnbinder from the target, finder and source and returns it.
 */
package com.landario.laobanmeng.services.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SupplyInfoDesignStyleFrag_ViewBinder implements ViewBinder<SupplyInfoDesignStyleFrag> {
  @Override
  public Unbinder bind(Finder finder, SupplyInfoDesignStyleFrag target, Object source) {
    return new SupplyInfoDesignStyleFragUnbinder<>(target, finder, source);
  }
}
