/*
 * Binds RemarkActivity. It also hands the unbinder the Resources of the source's context, where
 * the @BindString value remark_point_format is read from.
 */
package com.landario.laobanmeng.services.ui.act;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RemarkActivity_ViewBinder implements ViewBinder<RemarkActivity> {
    @Override
    public Unbinder bind(Finder finder, RemarkActivity target, Object source) {
        Resources res = finder.getContext(source).getResources();
        return new RemarkActivityUnbinder<>(target, finder, source, res);
    }
}
