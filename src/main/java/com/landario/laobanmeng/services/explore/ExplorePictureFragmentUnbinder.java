/*
 * Binds ExplorePictureFragment's picture view and loading indicator into its fields by id, and the
 * finder fails if either view is missing. unbind sets both fields back to null and drops the
 * target. A repeated unbind returns at once.
 */
package com.landario.laobanmeng.services.explore;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.wang.avi.AVLoadingIndicatorView;

import uk.co.senab.photoview.PhotoView;

public class ExplorePictureFragmentUnbinder<T extends ExplorePictureFragment> implements Unbinder {
  protected T target;

  public ExplorePictureFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.iv_explore_pic = finder.findRequiredViewAsType(source, R.id.iv_explore_pic, "field 'iv_explore_pic'", PhotoView.class);
    target.pb_explore_loading = finder.findRequiredViewAsType(source, R.id.pb_explore_loading, "field 'pb_explore_loading'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    if (target == null) {
      return;
    }
    target.iv_explore_pic = null;
    target.pb_explore_loading = null;
    target = null;
  }
}
