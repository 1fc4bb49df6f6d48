package com.landario.laobanmeng.services.worker;

import static com.landario.laobanmeng.services.Harness.idleFor;
import static com.landario.laobanmeng.services.Harness.waitUntil;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.flyco.tablayout.CommonTabLayout;
import com.landario.laobanmeng.services.Harness;
import com.landario.laobanmeng.services.entity.OrderEntity;
import com.landario.laobanmeng.services.entity.WorkRepairEntity;
import com.landario.laobanmeng.services.ui.BaseRefreshFragment;

import java.util.ArrayList;
import java.util.List;

/** Steps the worker tests share: pages, tabs and list rows as a user works them. */
final class WorkerSteps {
    private WorkerSteps() {
    }

    /** The fragment the pager (view id) shows on this page, as its adapter tagged it. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(FragmentManager fm, int pager, int index) {
        return (T) fm.findFragmentByTag("android:switcher:" + pager + ":" + index);
    }

    static void tapTab(CommonTabLayout tabs, int index) {
        tabs.getChildAt(index).performClick();
        idleFor(100);
    }

    static List<Long> ids(List<?> rows) {
        List<Long> out = new ArrayList<>();
        for (Object row : rows) out.add(row instanceof OrderEntity ? ((OrderEntity) row).getId() : ((WorkRepairEntity) row).getId());
        return out;
    }

    /** Taps the view (id) of the list row that shows the order or repair with this id. */
    static void tapRow(BaseRefreshFragment<?> list, long id, int viewId) {
        Harness.tapRow(list.getRecyclerView(), ids(list.getDataList()).indexOf(id), viewId);
    }

    static void waitRows(BaseRefreshFragment<?> list, Long... ids) {
        waitUntil(() -> ids(list.getDataList()).equals(java.util.Arrays.asList(ids)));
    }
}
