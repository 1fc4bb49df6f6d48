package com.landario.laobanmeng.services.worker;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.landario.laobanmeng.services.Harness;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.worker.demand.WorkDemandFrag;
import com.landario.laobanmeng.services.worker.order.WorkOrderFrag;
import com.landario.laobanmeng.services.worker.repair.WorkRepairFrag;
import com.landario.laobanmeng.services.worker.user.WorkUserFrag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkerHomeTest {

    @Before
    public void setUp() throws Exception {
        Harness.reset();
    }

    @Test
    public void tabsSwitchTheWorkerFragments() {
        WorkerMainActivity main = Harness.login(Harness.WORKER, WorkerMainActivity.class);
        ViewPager pager = main.findViewById(R.id.vp_main);
        Class<?>[] pages = {WorkOrderFrag.class, WorkDemandFrag.class, WorkRepairFrag.class, WorkUserFrag.class};
        for (int i = 3; i >= 0; i--) {
            main.tab_main_vp.setCurrentTab(i);
            pager.setCurrentItem(i, false);
            Harness.idleFor(100);
            assertTrue(pages[i].isInstance(((WorkerMainActivity.TabPagerAdapter) pager.getAdapter()).getItem(i)));
        }
    }
}
