/*
 * Binds the recycler view of SupervisorEditActivity and copies four schedule format strings from
 * the given Resources into its fields. unbind clears only the recycler view and the target
 * reference, so the strings stay on the activity. A second unbind throws.
 */
package com.landario.laobanmeng.services.supervisor.order;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class SupervisorEditBinder<T extends SupervisorEditActivity> implements Unbinder {
    protected T target;



    public SupervisorEditBinder(T target, Finder finder, Object source, Resources res) {
        this.target = target;

        // Throws if rv_supervisor_edit is absent from the layout or is not a RecyclerView.
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_supervisor_edit, "field 'mRecyclerView'", RecyclerView.class);
        target.planStartForamt = res.getString(R.string.schedule_point_plan_start_format);
        target.planEndFormat = res.getString(R.string.schedule_point_plan_end_format);
        target.actualStartFormat = res.getString(R.string.schedule_point_actual_start_format);
        target.actualEndFormat = res.getString(R.string.schedule_point_actual_end_format);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;

        this.target = null;
    }
}
