/*
 * Drives the worker's demand tab under Robolectric. openDemands signs in as the worker and sets
 * the shared demand field, so each test calls it before touching the list. Rows are picked by id.
 * A grab from the row or from the detail removes that demand, while a grab without a deposit
 * leaves all three rows.
 */
package com.landario.laobanmeng.services.worker;

import static com.landario.laobanmeng.services.Harness.*;
import static com.landario.laobanmeng.services.worker.WorkerSteps.*;
import static org.junit.Assert.assertEquals;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.usercenter.wallet.UserPayDepositActivity;
import com.landario.laobanmeng.services.worker.demand.WorkDemandFrag;
import com.landario.laobanmeng.services.worker.demand.WorkDemandInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkerDemandTest {
    private WorkDemandFrag demand;

    @Rule public final App app = new App();

    /**
     * Tab 1 is tapped before the lookup so that pager page 1 is the current page. Waiting for 122,
     * 121, 120 in that order starts every test from a loaded list.
     */
    private void openDemands() {
        WorkerMainActivity main = login(WORKER, WorkerMainActivity.class);
        tapTab(main.tab_main_vp, 1);
        demand = page(main.getSupportFragmentManager(), R.id.vp_main, 1);
        waitRows(demand, 122L, 121L, 120L);
    }

    @Test
    public void grabFromTheRowAndFromTheDetail() {
        openDemands();
        tapRow(demand, 120, R.id.tv_item_btn);
        // Only the grabbed demand 120 leaves the list, and the other two keep their order.
        waitRows(demand, 122L, 121L);

        tapRow(demand, 121, R.id.ll_item_content);
        WorkDemandInfoActivity info = next(WorkDemandInfoActivity.class);
        // The area text fills in only after the detail has loaded, so the checks below wait for
        // it.
        waitUntil(() -> !text(info, R.id.tv_item_area).isEmpty());
        assertEquals("地址：广东广州越秀区环市东路33号501地图导航", text(info, R.id.tv_item_address));
        assertEquals("黄女士", text(info.findViewById(R.id.ll_design_order_owner), R.id.tv_item_name));
        click(info, R.id.tv_work_demand_accept);
        waitUntil(() -> !info.findViewById(R.id.ll_work_demand_info).isShown());
        waitRows(demand, 122L);
    }

    @Test
    public void withoutADepositTheGrabLeadsToTheDepositScreen() throws Exception {
        noDeposit(WORKER);
        openDemands();
        tapRow(demand, 120, R.id.tv_item_btn);
        waitToast("请先缴纳保证金");
        // The deposit hint dialog follows the toast, and its OK button leads to the deposit
        // payment screen.
        assertEquals(string(R.string.case_deposit_hint), text(dialog(), R.id.tv_title));
        dialog().findViewById(R.id.tv_ok).performClick();
        started(UserPayDepositActivity.class);
        waitRows(demand, 122L, 121L, 120L);
    }
}
