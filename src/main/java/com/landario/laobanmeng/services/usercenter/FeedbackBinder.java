/*
 * Wires the feedback activity's two text inputs and its commit button, forwarding debounced commit
 * clicks to the activity's onClick with the clicked view. The binder keeps its own reference to
 * the commit view so unbind can detach that listener after nulling the activity's fields. Unbind
 * may run only once.
 */
package com.landario.laobanmeng.services.usercenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class FeedbackBinder<T extends UserFeedbackActivity> implements Unbinder {
  protected T target;

  private View commitView;

  public FeedbackBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.etUserFeedbackContent = finder.findRequiredViewAsType(source, R.id.et_user_feedback_content, "field 'etUserFeedbackContent'", EditText.class);
    target.etUserFeedbackPhone = finder.findRequiredViewAsType(source, R.id.et_user_feedback_phone, "field 'etUserFeedbackPhone'", EditText.class);
    View view;
    // The same view is both the TextView field and the click source, so it is fetched once and
    // then cast rather than looked up twice.
    view = finder.findRequiredView(source, R.id.tv_user_feedback_commit, "field 'tvUserFeedbackCommit' and method 'onClick'");
    target.tvUserFeedbackCommit = finder.castView(view, R.id.tv_user_feedback_commit, "field 'tvUserFeedbackCommit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etUserFeedbackContent = null;
    target.etUserFeedbackPhone = null;
    target.tvUserFeedbackCommit = null;

    commitView.setOnClickListener(null);
    commitView = null;

    this.target = null;
  }
}
