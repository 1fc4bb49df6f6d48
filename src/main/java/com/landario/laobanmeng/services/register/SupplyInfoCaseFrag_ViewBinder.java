/*
 * Butter Knife binder for SupplyInfoCaseFrag: bind builds a SupplyInfoCaseFragUnbinder from the
 * target, finder and source and returns it.
 */
package com.landario.laobanmeng.services.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SupplyInfoCaseFrag_ViewBinder implements ViewBinder<SupplyInfoCaseFrag> {
  @Override
  public Unbinder bind(Finder finder, SupplyInfoCaseFrag target, Object source) {
    return new SupplyInfoCaseFragUnbinder<>(target, finder, source);
  }
}
