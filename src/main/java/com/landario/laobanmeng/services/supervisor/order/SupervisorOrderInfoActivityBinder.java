/*
 * Binds ten view fields of a SupervisorOrderInfoActivity to views looked up in the source, and
 * routes clicks on four of them (reject, accept, remark and confirm finish) to the activity's
 * onClick. The constructor fills every field and installs the listeners. unbind nulls the fields,
 * removes the four listeners from the views it kept, and drops the target. Any further unbind call
 * then throws.
 */
package com.landario.laobanmeng.services.supervisor.order;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class SupervisorOrderInfoActivityBinder<T extends SupervisorOrderInfoActivity> implements Unbinder {
    protected T target;

    /**
     * The clickable views are kept here, apart from the target's fields, so unbind can still reach
     * them to remove their listeners after the target fields are nulled.
     */
    private View rejectView, acceptView, remarkView, confirmFinishView;
    public SupervisorOrderInfoActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;

        // Clickable views are found with findRequiredView and then cast in a separate step,
        // because the plain View is needed both for the typed field and for attaching the
        // listener; a missing id throws here before any listener is set.
        View rejectV = finder.findRequiredView(source, R.id.tv_order_info_supervisor_reject, "field 'tvOrderInfoSupervisorReject' and method 'onClick'");
        target.tvOrderInfoSupervisorReject = finder.castView(rejectV, R.id.tv_order_info_supervisor_reject, "field 'tvOrderInfoSupervisorReject'", TextView.class);
        rejectView = rejectV;
        // Each listener passes the clicked view to target.onClick, so the activity tells the four
        // buttons apart by the view it receives. The debouncing base class drops clicks that
        // follow too closely on an earlier one.
        rejectV.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View acceptV = finder.findRequiredView(source, R.id.tv_order_info_supervisor_accept, "field 'tvOrderInfoSupervisorAccept' and method 'onClick'");
        target.tvOrderInfoSupervisorAccept = finder.castView(acceptV, R.id.tv_order_info_supervisor_accept, "field 'tvOrderInfoSupervisorAccept'", TextView.class);
        acceptView = acceptV;
        acceptV.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without click handling are bound in one step with findRequiredViewAsType, which
        // both finds the view and checks its type.
        target.llOrderInfoSupervisorInit = finder.findRequiredViewAsType(source, R.id.ll_order_info_supervisor_init, "field 'llOrderInfoSupervisorInit'", LinearLayout.class);
        target.tvOrderInfoSupervisorLeft = finder.findRequiredViewAsType(source, R.id.tv_order_info_supervisor_left, "field 'tvOrderInfoSupervisorLeft'", TextView.class);
        target.tvOrderInfoSupervisorRight = finder.findRequiredViewAsType(source, R.id.tv_order_info_supervisor_right, "field 'tvOrderInfoSupervisorRight'", TextView.class);
        target.llOrderInfoSupervisorPrepare = finder.findRequiredViewAsType(source, R.id.ll_order_info_supervisor_prepare, "field 'llOrderInfoSupervisorPrepare'", LinearLayout.class);
        View remarkV = finder.findRequiredView(source, R.id.tv_order_info_supervisor_remark, "field 'tvOrderInfoSupervisorRemark' and method 'onClick'");
        target.tvOrderInfoSupervisorRemark = finder.castView(remarkV, R.id.tv_order_info_supervisor_remark, "field 'tvOrderInfoSupervisorRemark'", TextView.class);
        remarkView = remarkV;
        remarkV.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llSupervisorOrderInfoBottom = finder.findRequiredViewAsType(source, R.id.ll_supervisor_order_info_bottom, "field 'llSupervisorOrderInfoBottom'", LinearLayout.class);
        target.flOrderContainer = finder.findRequiredViewAsType(source, R.id.fl_order_container, "field 'flOrderContainer'", FrameLayout.class);
        View confirmV = finder.findRequiredView(source, R.id.tv_order_info_supervisor_confirm_finish, "field 'tvOrderInfoSupervisorConfirmFinish' and method 'onClick'");
        target.tvOrderInfoSupervisorConfirmFinish = finder.castView(confirmV, R.id.tv_order_info_supervisor_confirm_finish, "field 'tvOrderInfoSupervisorConfirmFinish'", TextView.class);
        confirmFinishView = confirmV;
        confirmV.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of unbind, so this check turns a repeated call into an
        // exception instead of calling methods on listener views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvOrderInfoSupervisorReject = null;
        target.tvOrderInfoSupervisorAccept = null;
        target.llOrderInfoSupervisorInit = null;
        target.tvOrderInfoSupervisorLeft = null;
        target.tvOrderInfoSupervisorRight = null;
        target.llOrderInfoSupervisorPrepare = null;
        target.tvOrderInfoSupervisorRemark = null;
        target.llSupervisorOrderInfoBottom = null;
        target.flOrderContainer = null;
        target.tvOrderInfoSupervisorConfirmFinish = null;

        // Each anonymous listener holds the target, so leaving the listeners on the views would
        // keep the activity reachable from its views after unbind.
        rejectView.setOnClickListener(null);
        rejectView = null;
        acceptView.setOnClickListener(null);
        acceptView = null;
        remarkView.setOnClickListener(null);
        remarkView = null;
        confirmFinishView.setOnClickListener(null);
        confirmFinishView = null;

        this.target = null;
    }
}
