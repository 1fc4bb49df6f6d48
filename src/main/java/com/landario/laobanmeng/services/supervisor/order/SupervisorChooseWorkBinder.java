/*
 * Looks up the tab layout and commit text of SupervisorChooseWorkActivity and stores them in its
 * fields; unbind nulls those fields and the activity reference. Each lookup throws if its view is
 * missing from the layout, and a second unbind throws IllegalStateException.
 */
package com.landario.laobanmeng.services.supervisor.order;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.CustomTabLayout;

public class SupervisorChooseWorkBinder<T extends SupervisorChooseWorkActivity> implements Unbinder {
    protected T target;



    public SupervisorChooseWorkBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.tab_supervisor_order = finder.findRequiredViewAsType(source, R.id.tab_supervisor_choose_work, "field 'tab_supervisor_order'", CustomTabLayout.class);
        target.tv_supervisor_choose_commit = finder.findRequiredViewAsType(source, R.id.tv_supervisor_choose_commit, "field 'tv_supervisor_choose_commit'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tab_supervisor_order = null;
        target.tv_supervisor_choose_commit = null;

        this.target = null;
    }
}
