/*
 * Looks up three views of the recommend screen and stores them in the activity: the container for
 * the recommender's phone, the label showing it and the RecyclerView of fellows. No listeners are
 * attached, so unbind only nulls these fields and the target, and calling it again throws
 * IllegalStateException.
 */
package com.landario.laobanmeng.services.usercenter;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class RecommendBinder<T extends UserRecommendActivity> implements Unbinder {
  protected T target;

  public RecommendBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ll_user_recommend = finder.findRequiredViewAsType(source, R.id.ll_user_recommend, "field 'll_user_recommend'", LinearLayout.class);
    target.tv_user_recommend = finder.findRequiredViewAsType(source, R.id.tv_user_recommend, "field 'tv_user_recommend'", TextView.class);
    target.rv_user_recommend = finder.findRequiredViewAsType(source, R.id.rv_user_recommend, "field 'rv_user_recommend'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_user_recommend = null;
    target.tv_user_recommend = null;
    target.rv_user_recommend = null;

    this.target = null;
  }
}
