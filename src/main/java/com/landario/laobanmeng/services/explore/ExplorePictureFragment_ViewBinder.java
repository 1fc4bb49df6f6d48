/*
 * The binding library calls bind to hook up an ExplorePictureFragment. The unbinder's constructor
 * does the view lookups, and the returned unbinder undoes them.
 */
package com.landario.laobanmeng.services.explore;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExplorePictureFragment_ViewBinder implements ViewBinder<ExplorePictureFragment> {
  @Override
  public Unbinder bind(Finder finder, ExplorePictureFragment target, Object source) {
    return new ExplorePictureFragmentUnbinder<>(target, finder, source);
  }
}
