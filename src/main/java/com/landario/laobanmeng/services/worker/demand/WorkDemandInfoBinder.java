/*
 * Binds WorkDemandInfoActivity's views. The constructor finds each required view in source by id,
 * casts it to its type and assigns it to a field on target. The accept view's clicks are routed to
 * target.onClick through a debouncing listener. unbind clears those fields and the listener. After
 * that the binder is spent, and a second unbind throws.
 */
package com.landario.laobanmeng.services.worker.demand;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.MeasuredGridView;

public class WorkDemandInfoBinder<T extends WorkDemandInfoActivity> implements Unbinder {
  /**
   * Stays non-null until unbind. unbind uses null here to detect a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  private View acceptView;

  public WorkDemandInfoBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // If the view is absent, the description string names the field and method in the error.
    view = finder.findRequiredView(source, R.id.tv_work_demand_accept, "field 'tvWorkDemandAccept' and method 'onClick'");
    target.tvWorkDemandAccept = finder.castView(view, R.id.tv_work_demand_accept, "field 'tvWorkDemandAccept'", TextView.class);
    acceptView = view;
    // The debouncing listener keeps quick repeated taps from each calling target.onClick.
    acceptView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick();
      }
    });
    // The remaining views are bound by type only and get no listeners.
    target.llWorkDemandInfo = finder.findRequiredViewAsType(source, R.id.ll_work_demand_info, "field 'llWorkDemandInfo'", LinearLayout.class);
    target.tvDesignOrderFinishBill = finder.findRequiredViewAsType(source, R.id.tv_design_order_finish_bill, "field 'tvDesignOrderFinishBill'", TextView.class);
    target.tvDesignOrderFinishWorkTable = finder.findRequiredViewAsType(source, R.id.tv_design_order_finish_work_table, "field 'tvDesignOrderFinishWorkTable'", TextView.class);
    target.llDesignOrderFinishBottom = finder.findRequiredViewAsType(source, R.id.ll_design_order_finish_bottom, "field 'llDesignOrderFinishBottom'", LinearLayout.class);
    target.gvDesignOrderBlue = finder.findRequiredViewAsType(source, R.id.gv_design_order_blue, "field 'gvDesignOrderBlue'", MeasuredGridView.class);
    target.llDesignOrderBlue = finder.findRequiredViewAsType(source, R.id.ll_design_order_blue, "field 'llDesignOrderBlue'", LinearLayout.class);
    target.tvItemAddress = finder.findRequiredViewAsType(source, R.id.tv_item_address, "field 'tvItemAddress'", TextView.class);
    target.tvItemDate = finder.findRequiredViewAsType(source, R.id.tv_item_date, "field 'tvItemDate'", TextView.class);
    target.tvItemArea = finder.findRequiredViewAsType(source, R.id.tv_item_area, "field 'tvItemArea'", TextView.class);
    target.tvItemStyle = finder.findRequiredViewAsType(source, R.id.tv_item_style, "field 'tvItemStyle'", TextView.class);
    target.tvItemFee = finder.findRequiredViewAsType(source, R.id.tv_item_fee, "field 'tvItemFee'", TextView.class);
    target.tvItemCate = finder.findRequiredViewAsType(source, R.id.tv_item_cate, "field 'tvItemCate'", TextView.class);
    target.tvItemPayDj = finder.findRequiredViewAsType(source, R.id.tv_item_pay_dj, "field 'tvItemPayDj'", TextView.class);
    target.tvItemPayKgk = finder.findRequiredViewAsType(source, R.id.tv_item_pay_kgk, "field 'tvItemPayKgk'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of working on a cleared binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvWorkDemandAccept = null;
    target.llWorkDemandInfo = null;
    target.tvDesignOrderFinishBill = null;
    target.tvDesignOrderFinishWorkTable = null;
    target.llDesignOrderFinishBottom = null;
    target.gvDesignOrderBlue = null;
    target.llDesignOrderBlue = null;
    target.tvItemAddress = null;
    target.tvItemDate = null;
    target.tvItemArea = null;
    target.tvItemStyle = null;
    target.tvItemFee = null;
    target.tvItemCate = null;
    target.tvItemPayDj = null;
    target.tvItemPayKgk = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // target.
    acceptView.setOnClickListener(null);
    acceptView = null;

    this.target = null;
  }
}
