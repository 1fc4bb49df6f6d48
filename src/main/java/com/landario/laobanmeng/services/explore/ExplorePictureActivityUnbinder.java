/*
 * Binds ExplorePictureActivity's views: it finds the pager and stores it in the activity's field,
 * and routes back-button clicks to onClick through a debouncing listener. unbind clears the field
 * and the listener and drops the target. A second call to unbind returns at once, because target
 * is already null.
 */
package com.landario.laobanmeng.services.explore;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.HackyViewPager;

public class ExplorePictureActivityUnbinder<T extends ExplorePictureActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View backView;

  public ExplorePictureActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.vp_explore_pic = finder.findRequiredViewAsType(source, R.id.vp_explore_pic, "field 'vp_explore_pic'", HackyViewPager.class);
    view = finder.findRequiredView(source, R.id.iv_explore_pic_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) {
      return;
    }
    target.vp_explore_pic = null;
    backView.setOnClickListener(null);
    backView = null;
    target = null;
  }
}
