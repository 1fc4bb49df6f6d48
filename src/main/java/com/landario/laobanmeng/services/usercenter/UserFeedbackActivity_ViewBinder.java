/*
 * Creates a FeedbackBinder from the target, finder and source, and returns it as the Unbinder for
 * UserFeedbackActivity's Butter Knife bindings.
 */
package com.landario.laobanmeng.services.usercenter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class UserFeedbackActivity_ViewBinder implements butterknife.internal.ViewBinder<UserFeedbackActivity> {
  @Override
  public Unbinder bind(Finder finder, UserFeedbackActivity target, Object source) {
    return new FeedbackBinder<>(target, finder, source);
  }
}
