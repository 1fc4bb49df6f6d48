/*
 * The binding library calls bind to hook up an ExplorePictureActivity. The unbinder's constructor
 * does all the view lookups, and the returned unbinder undoes them.
 */
package com.landario.laobanmeng.services.explore;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExplorePictureActivity_ViewBinder implements ViewBinder<ExplorePictureActivity> {
  @Override
  public Unbinder bind(Finder finder, ExplorePictureActivity target, Object source) {
    return new ExplorePictureActivityUnbinder<>(target, finder, source);
  }
}
