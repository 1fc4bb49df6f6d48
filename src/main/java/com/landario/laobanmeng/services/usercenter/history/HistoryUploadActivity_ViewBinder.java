/*
 * Lets ButterKnife bind a HistoryUploadActivity by passing the activity, Finder and source object
 * to a new HistoryUploadActivityBinder and returning it as the Unbinder.
 */
package com.landario.laobanmeng.services.usercenter.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryUploadActivity_ViewBinder implements ViewBinder<HistoryUploadActivity> {
    @Override
    public Unbinder bind(Finder finder, HistoryUploadActivity historyUploadActivity, Object obj) {
        return new HistoryUploadActivityBinder<>(historyUploadActivity, finder, obj);
    }
}
