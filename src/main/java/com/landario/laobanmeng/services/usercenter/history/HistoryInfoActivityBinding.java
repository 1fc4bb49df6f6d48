/*
 * Binds the view fields of a HistoryInfoActivity and later releases them. The constructor looks up
 * each of the seven views in source through the Finder and stores it on the target. unbind() sets
 * those same fields and the target reference back to null. Once unbind() has run, any later call
 * does nothing.
 */
package com.landario.laobanmeng.services.usercenter.history;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.RectRatioLayout;

public class HistoryInfoActivityBinding<T extends HistoryInfoActivity> implements Unbinder {
    /**
     * Held only so unbind() can reach the fields it filled; null after unbind() marks the binding
     * as released.
     */
    protected T target;

    public HistoryInfoActivityBinding(T target, Finder finder, Object source) {
        this.target = target;
        // findRequiredViewAsType fails when a view is absent or of another type, and the quoted
        // field name goes into its error message. The source passed in must already hold every id
        // used here.
        target.rl_history_info_top = finder.findRequiredViewAsType(source, R.id.rl_history_info_top, "field 'rl_history_info_top'", RectRatioLayout.class);
        target.cb_history_info = finder.findRequiredViewAsType(source, R.id.cb_history_info, "field 'cb_history_info'", ConvenientBanner.class);
        target.tv_history_info_title = finder.findRequiredViewAsType(source, R.id.tv_history_info_title, "field 'tv_history_info_title'", TextView.class);
        target.tv_history_info_address = finder.findRequiredViewAsType(source, R.id.tv_history_info_address, "field 'tv_history_info_address'", TextView.class);
        target.tv_history_info_area = finder.findRequiredViewAsType(source, R.id.tv_history_info_area, "field 'tv_history_info_area'", TextView.class);
        target.tv_history_info_style = finder.findRequiredViewAsType(source, R.id.tv_history_info_style, "field 'tv_history_info_style'", TextView.class);
        target.tv_history_info_cate = finder.findRequiredViewAsType(source, R.id.tv_history_info_cate, "field 'tv_history_info_cate'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() finds target null and returns, so releasing twice is harmless.
        if (target == null) {
            return;
        }
        target.rl_history_info_top = null;
        target.cb_history_info = null;
        target.tv_history_info_title = null;
        target.tv_history_info_address = null;
        target.tv_history_info_area = null;
        target.tv_history_info_style = null;
        target.tv_history_info_cate = null;
        // Dropped last, after every view field on the target has been cleared.
        this.target = null;
    }
}
