/*
 * Checks the worker home screen in three ways. Each bottom tab must select its pager page and
 * fragment. Picking a city must narrow the order, demand and repair lists. A city picked after the
 * activity is recreated must still reach the inner lists. Top-level pages are found with page()
 * through the activity's fragment manager, and nested lists through each tab fragment's child
 * manager.
 */
package com.landario.laobanmeng.services.worker;

import static com.landario.laobanmeng.services.Harness.*;
import static com.landario.laobanmeng.services.worker.WorkerSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.worker.demand.WorkDemandFrag;
import com.landario.laobanmeng.services.worker.order.WorkOrderFrag;
import com.landario.laobanmeng.services.worker.repair.WorkRepairFrag;
import com.landario.laobanmeng.services.worker.user.WorkUserFrag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WorkerHomeTest {
    @Rule public final App app = new App();

    @Test
    public void theFourTabsSwitchTheirFragments() {
        WorkerMainActivity main = login(WORKER, WorkerMainActivity.class);
        ViewPager pager = main.findViewById(R.id.vp_main);
        Class<?>[] pages = {WorkOrderFrag.class, WorkDemandFrag.class, WorkRepairFrag.class, WorkUserFrag.class};
        // The tabs are visited as 3, 1, 2, 0, so page 0 is checked after switching back to it.
        for (int i : new int[]{3, 1, 2, 0}) {
            tapTab(main.tab_main_vp, i);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(pages[i].isInstance(page(main.getSupportFragmentManager(), R.id.vp_main, i)));
            // The user visible hint shows the page was marked as shown, not only that it exists.
            assertTrue(page(main.getSupportFragmentManager(), R.id.vp_main, i).getUserVisibleHint());
        }
    }

    /**
     * Lists inside a tab fragment live in that fragment's own pager, so they are found through its
     * child fragment manager and not the activity's.
     */
    private static <T extends Fragment> T list(Fragment tab, int pager, int index) {
        return page(tab.getChildFragmentManager(), pager, index);
    }

    @Test
    public void pickingACityNarrowsTheOrderDemandAndRepairLists() {
        WorkerMainActivity main = login(WORKER, WorkerMainActivity.class);
        FragmentManager fm = main.getSupportFragmentManager();
        WorkOrderFrag orders = page(fm, R.id.vp_main, 0);
        waitRows(list(orders, R.id.vp_work_order, 0), 125L, 124L, 123L);
        // pickCity returns the chosen city name. After the pick, stage 0 keeps only 125 and 124.
        assertEquals("广州", pickCity(orders.getView(), 2, 0));
        waitRows(list(orders, R.id.vp_work_order, 0), 125L, 124L);
        waitRows(list(orders, R.id.vp_work_order, 3), 133L, 132L);

        tapTab(main.tab_main_vp, 1);
        WorkDemandFrag demand = page(fm, R.id.vp_main, 1);
        waitRows(demand, 122L, 121L, 120L);
        assertEquals("深圳", pickCity(demand.getView(), 2, 1));
        // The city picked on the demand tab matches none of its rows, so the list must become
        // empty.
        waitRows(demand);

        tapTab(main.tab_main_vp, 2);
        WorkRepairFrag repair = page(fm, R.id.vp_main, 2);
        // Repair state 1 first holds 206, 205 and 204. After the pick it keeps only 204, and state
        // 0 is empty.
        waitRows(list(repair, R.id.vp_work_repair, 1), 206L, 205L, 204L);
        assertEquals("深圳", pickCity(repair.getView(), 2, 1));
        waitRows(list(repair, R.id.vp_work_repair, 1), 204L);
        waitRows(list(repair, R.id.vp_work_repair, 0));
    }

    @Test
    public void afterTheScreenIsRecreatedTheCityStillReachesTheShownLists() {
        signIn(openLogin(), WORKER, PASSWORD);
        // The activity is built from the intent the login started, so it gets the same extras.
        // recreate() then tears it down and builds a new instance, and the city pick must reach
        // the fragments of that new instance.
        ActivityController<WorkerMainActivity> shown = Robolectric.buildActivity(WorkerMainActivity.class, started(WorkerMainActivity.class)).setup();
        WorkerMainActivity main = shown.recreate().get();
        FragmentManager fm = main.getSupportFragmentManager();
        WorkOrderFrag orders = page(fm, R.id.vp_main, 0);
        pickCity(orders.getView(), 2, 0);
        waitRows(list(orders, R.id.vp_work_order, 0), 125L, 124L);
        WorkRepairFrag repair = page(fm, R.id.vp_main, 2);
        pickCity(repair.getView(), 2, 1);
        waitRows(list(repair, R.id.vp_work_repair, 1), 204L);
        // The badge of repair tab 1 must read "1", matching the single row left after the pick.
        assertEquals("1", badge(repair.getView().findViewById(R.id.tab_work_repair), 1));
    }
}
