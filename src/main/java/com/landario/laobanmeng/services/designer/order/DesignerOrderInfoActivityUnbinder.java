/*
 * Connects the order-info activity's layout to the activity. The constructor looks up six views
 * into the activity's fields and attaches debounced click listeners to the reject, accept and
 * remark views. All three listeners forward to the same target.onClick(view), so that method must
 * tell them apart by the view it receives. The three clicked views are kept in this class, so
 * unbind can first null the activity's fields, then detach the listeners and drop its own
 * references. target is cleared last, so a second unbind throws.
 */
package com.landario.laobanmeng.services.designer.order;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class DesignerOrderInfoActivityUnbinder<T extends DesignerOrderInfoActivity> implements Unbinder {
  protected T target;

  /**
   * These three references are kept only so that unbind can remove the listeners after the
   * activity's own fields have been set to null.
   */
  private View rejectView;
  private View acceptView;
  private View remarkView;

  public DesignerOrderInfoActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each clickable view is found once as a plain View and then cast for the field, so the field
    // and the listener refer to the same object.
    View   rejectTarget = finder.findRequiredView(source, R.id.tv_order_info_designer_reject, "field 'tvOrderInfoDesignerReject' and method 'onClick'");
    target.tvOrderInfoDesignerReject = finder.castView(rejectTarget, R.id.tv_order_info_designer_reject, "field 'tvOrderInfoDesignerReject'", TextView.class);
    rejectView = rejectTarget;
    // The debouncing listener guards against rapid repeated clicks before handing the view to the
    // activity's shared onClick.
    rejectView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View   acceptTarget = finder.findRequiredView(source, R.id.tv_order_info_designer_accept, "field 'tvOrderInfoDesignerAccept' and method 'onClick'");
    target.tvOrderInfoDesignerAccept = finder.castView(acceptTarget, R.id.tv_order_info_designer_accept, "field 'tvOrderInfoDesignerAccept'", TextView.class);
    acceptView = acceptTarget;
    acceptView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The init and bottom layouts and the container have no listener, so they are only assigned
    // here and nulled in unbind.
    target.llOrderInfoDesignerInit = finder.findRequiredViewAsType(source, R.id.ll_order_info_designer_init, "field 'llOrderInfoDesignerInit'", LinearLayout.class);
    View   remarkTarget = finder.findRequiredView(source, R.id.tv_order_info_designer_remark, "field 'tvOrderInfoDesignerRemark' and method 'onClick'");
    target.tvOrderInfoDesignerRemark = finder.castView(remarkTarget, R.id.tv_order_info_designer_remark, "field 'tvOrderInfoDesignerRemark'", TextView.class);
    remarkView = remarkTarget;
    remarkView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.llDesignerOrderInfoBottom = finder.findRequiredViewAsType(source, R.id.ll_designer_order_info_bottom, "field 'llDesignerOrderInfoBottom'", LinearLayout.class);
    target.flDesignerOrderContainer = finder.findRequiredViewAsType(source, R.id.fl_designer_order_container, "field 'flDesignerOrderContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvOrderInfoDesignerReject = null;
    target.tvOrderInfoDesignerAccept = null;
    target.llOrderInfoDesignerInit = null;
    target.tvOrderInfoDesignerRemark = null;
    target.llDesignerOrderInfoBottom = null;
    target.flDesignerOrderContainer = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into an activity whose bindings have been cleared.
    rejectView.setOnClickListener(null);
    rejectView = null;
    acceptView.setOnClickListener(null);
    acceptView = null;
    remarkView.setOnClickListener(null);
    remarkView = null;

    this.target = null;
  }
}
