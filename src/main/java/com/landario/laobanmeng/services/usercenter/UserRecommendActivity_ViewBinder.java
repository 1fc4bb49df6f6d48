/*
 * Lets ButterKnife bind UserRecommendActivity by creating a RecommendBinder over the given finder
 * and source. The returned Unbinder releases those views.
 */
package com.landario.laobanmeng.services.usercenter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserRecommendActivity_ViewBinder implements ViewBinder<UserRecommendActivity> {
  @Override
  public Unbinder bind(Finder finder, UserRecommendActivity target, Object source) {
    return new RecommendBinder<>(target, finder, source);
  }
}
