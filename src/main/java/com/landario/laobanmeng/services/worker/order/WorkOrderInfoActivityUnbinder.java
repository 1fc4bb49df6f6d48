/*
 * Connects a WorkOrderInfoActivity to its layout through ButterKnife's Finder. The constructor
 * assigns six required views to the target's fields. It also routes clicks on the reject, accept
 * and remark text views to the target's single onClick(View), so that method must tell the three
 * apart by the view it receives. The three clickable views are also kept in this object so unbind
 * can detach their listeners. unbind nulls the target's fields, the listeners and the kept views,
 * then clears target, so the instance is single-use and a second unbind throws
 * IllegalStateException.
 */
package com.landario.laobanmeng.services.worker.order;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class WorkOrderInfoActivityUnbinder<T extends WorkOrderInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the target's own field for
   * it is nulled separately.
   */
  private View rejectView;

  private View acceptView;

  private View remarkView;

  public WorkOrderInfoActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView is used instead of findRequiredViewAsType because the
    // uncast View is also needed for the listener and for rejectView.
    view = finder.findRequiredView(source, R.id.tv_order_info_reject, "field 'tvOrderInfoReject' and method 'onClick'");
    target.tvOrderInfoReject = finder.castView(view, R.id.tv_order_info_reject, "field 'tvOrderInfoReject'", TextView.class);
    rejectView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a quick
    // double tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_order_info_accept, "field 'tvOrderInfoAccept' and method 'onClick'");
    target.tvOrderInfoAccept = finder.castView(view, R.id.tv_order_info_accept, "field 'tvOrderInfoAccept'", TextView.class);
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Plain fields with no click handling are bound directly by type; a missing id or a view of
    // another class makes the Finder call fail here.
    target.llWorkOrderInit = finder.findRequiredViewAsType(source, R.id.ll_work_order_init, "field 'llWorkOrderInit'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.tv_order_info_remark, "field 'tvOrderInfoRemark' and method 'onClick'");
    target.tvOrderInfoRemark = finder.castView(view, R.id.tv_order_info_remark, "field 'tvOrderInfoRemark'", TextView.class);
    remarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llWorkOrderInfoBottom = finder.findRequiredViewAsType(source, R.id.ll_work_order_info_bottom, "field 'llWorkOrderInfoBottom'", LinearLayout.class);
    target.flOrderContainer = finder.findRequiredViewAsType(source, R.id.fl_order_container, "field 'flOrderContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvOrderInfoReject = null;
    target.tvOrderInfoAccept = null;
    target.llWorkOrderInit = null;
    target.tvOrderInfoRemark = null;
    target.llWorkOrderInfoBottom = null;
    target.flOrderContainer = null;

    // The anonymous listeners capture target, so they are detached here; if they stayed, the views
    // would keep the activity reachable after unbind.
    rejectView.setOnClickListener(null);
    rejectView = null;
    acceptView.setOnClickListener(null);
    acceptView = null;
    remarkView.setOnClickListener(null);
    remarkView = null;

    this.target = null;
  }
}
