/*
 * Binds a RemarkReviewActivity: it takes the Resources from the Finder's context for the source
 * and hands them, with the target, to RemarkReviewActivityUnbinder, whose constructor does every
 * lookup.
 */
package com.landario.laobanmeng.services.ui.act;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RemarkReviewActivity_ViewBinder implements ViewBinder<RemarkReviewActivity> {
  @Override
  public Unbinder bind(Finder finder, RemarkReviewActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new RemarkReviewActivityUnbinder<>(target, finder, source, res);
  }
}
