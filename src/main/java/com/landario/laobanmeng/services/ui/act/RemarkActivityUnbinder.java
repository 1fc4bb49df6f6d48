package com.landario.laobanmeng.services.ui.act;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

/**
 * Binds the remark form of a RemarkActivity: a rating bar, a point label, a content editor and a
 * submit button whose clicks go to the activity's onClick, plus the point format string from
 * resources; unbind clears the views and detaches the listener.
 */
public class RemarkActivityUnbinder<T extends RemarkActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View submitView;

  public RemarkActivityUnbinder(final T target, Finder finder, Object source, Resources res) {
    this.target = target;

    target.ratingbar = finder.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", RatingBar.class);
    target.txtPoint = finder.findRequiredViewAsType(source, R.id.txtPoint, "field 'txtPoint'", TextView.class);
    target.edtContent = finder.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
    // Fetched once untyped and then cast, so one instance serves both the button field and the
    // listener.
    View view = finder.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = finder.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    submitView = view;
    // Debouncing drops a click that follows too soon after another, so a fast double tap calls
    // onClick only once.
    submitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.remark_point_format = res.getString(R.string.remark_point_format);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ratingbar = null;
    target.txtPoint = null;
    target.edtContent = null;
    target.btnSubmit = null;

    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
