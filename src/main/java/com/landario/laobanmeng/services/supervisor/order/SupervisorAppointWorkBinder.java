/*
 * Binds three views of SupervisorAppointWorkActivity into its fields and routes clicks on the
 * confirm text to the activity's onClick through a debouncing listener. unbind reverses this once:
 * it clears the fields, detaches the click listener and drops the activity reference. A second
 * unbind call throws.
 */
package com.landario.laobanmeng.services.supervisor.order;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.CustomTabLayout;

public class SupervisorAppointWorkBinder<T extends SupervisorAppointWorkActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can still detach the confirm click listener after the activity's own field
     * has been cleared.
     */
    private View confirmView;

    public SupervisorAppointWorkBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.tabSupervisorAppointWork = finder.findRequiredViewAsType(source, R.id.tab_supervisor_appoint_work, "field 'tabSupervisorAppointWork'", CustomTabLayout.class);
        // findRequiredView throws if the id is absent from the layout, and the quoted text names
        // the field and method in that error.
        view = finder.findRequiredView(source, R.id.tv_supervisor_appoint_confirm, "field 'tvSupervisorAppointConfirm' and method 'onClick'");
        target.tvSupervisorAppointConfirm = finder.castView(view, R.id.tv_supervisor_appoint_confirm, "field 'tvSupervisorAppointConfirm'", TextView.class);
        confirmView = view;
        // Taps that arrive in quick succession are suppressed, so a fast double tap reaches
        // target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.flSupervisorAppointWork = finder.findRequiredViewAsType(source, R.id.fl_supervisor_appoint_work, "field 'flSupervisorAppointWork'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tabSupervisorAppointWork = null;
        target.tvSupervisorAppointConfirm = null;
        target.flSupervisorAppointWork = null;

        confirmView.setOnClickListener(null);
        confirmView = null;

        this.target = null;
    }
}
