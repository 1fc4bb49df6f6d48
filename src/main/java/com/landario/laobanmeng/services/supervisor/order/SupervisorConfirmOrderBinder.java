/*
 * Fills the six view fields of SupervisorConfirmOrderActivity, including its measured list and
 * grid, by required lookups, so a layout missing any of those ids fails in the constructor. No
 * listeners are attached, so unbind only nulls the same fields and then the activity reference. A
 * second unbind finds that reference null and throws.
 */
package com.landario.laobanmeng.services.supervisor.order;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.MeasuredGridView;
import com.landario.laobanmeng.services.ui.view.MeasuredListView;

public class SupervisorConfirmOrderBinder<T extends SupervisorConfirmOrderActivity> implements Unbinder {
    protected T target;


    public SupervisorConfirmOrderBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.tvConfirm = finder.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        target.flConfirm = finder.findRequiredViewAsType(source, R.id.fl_confirm, "field 'flConfirm'", FrameLayout.class);
        // The type argument makes the lookup fail if the view with this id is not a
        // MeasuredListView.
        target.lvSupervisorOrderWork = finder.findRequiredViewAsType(source, R.id.lv_supervisor_order_work, "field 'lvSupervisorOrderWork'", MeasuredListView.class);
        target.llSupervisorOrderWorkList = finder.findRequiredViewAsType(source, R.id.ll_supervisor_order_work_list, "field 'llSupervisorOrderWorkList'", LinearLayout.class);
        target.etSupervisorAll = finder.findRequiredViewAsType(source, R.id.et_supervisor_all, "field 'etSupervisorAll'", EditText.class);
        target.gvSupervisorPic = finder.findRequiredViewAsType(source, R.id.gv_supervisor_pic, "field 'gvSupervisorPic'", MeasuredGridView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clears exactly the six fields set in the constructor, so the activity holds no views
        // after unbinding.
        target.tvConfirm = null;
        target.flConfirm = null;
        target.lvSupervisorOrderWork = null;
        target.llSupervisorOrderWorkList = null;
        target.etSupervisorAll = null;
        target.gvSupervisorPic = null;

        this.target = null;
    }
}
