/*
 * Covers the worker's repair tab. Taking a repair from a row or from the detail moves it from
 * state 0 to state 1 and updates the tab badges. A finished repair in state 2 shows its order,
 * owner, pictures and remark. setUp opens tab 2 and keeps the repair fragment and its tab layout,
 * and list(state) reads the nested pages from the fragment's child pager.
 */
package com.landario.laobanmeng.services.worker;

import static com.landario.laobanmeng.services.Harness.*;
import static com.landario.laobanmeng.services.worker.WorkerSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.GridView;

import com.flyco.tablayout.CommonTabLayout;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.worker.repair.WorkRepairFrag;
import com.landario.laobanmeng.services.worker.repair.WorkRepairInfoActivity;
import com.landario.laobanmeng.services.worker.repair.WorkRepairListFrag;
import com.landario.laobanmeng.services.worker.repair.WorkRepairRemarkActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkerRepairTest {
    private WorkRepairFrag repair;
    private CommonTabLayout tabs;

    @Rule public final App app = new App();

    @Before
    public void setUp() throws Exception {
        WorkerMainActivity main = login(WORKER, WorkerMainActivity.class);
        // Tab 2 is tapped before the lookup so that the repair page is the current pager page.
        tapTab(main.tab_main_vp, 2);
        repair = page(main.getSupportFragmentManager(), R.id.vp_main, 2);
        tabs = repair.getView().findViewById(R.id.tab_work_repair);
    }

    private WorkRepairListFrag list(int state) {
        return page(repair.getChildFragmentManager(), R.id.vp_work_repair, state);
    }

    @Test
    public void takingARepairFromTheRowOrTheDetailMovesItToUnpaid() {
        waitRows(list(0), 203L, 202L, 201L);
        waitRows(list(1), 206L, 205L, 204L);
        waitRows(list(2), 209L, 208L, 207L);
        // Taking 201 from its row puts it last in state 1: 206, 205, 204, 201.
        tapRow(list(0), 201, R.id.tv_item_fetch);
        waitRows(list(0), 203L, 202L);
        waitRows(list(1), 206L, 205L, 204L, 201L);
        // The confirmation toast has its own view, so its text is read from tv_item_content inside
        // that view.
        assertEquals(string(R.string.work_repair_accept_order_hint), text(ShadowToast.getLatestToast().getView(), R.id.tv_item_content));
        // The badges follow the new counts: 2 in state 0 and 4 in state 1.
        assertEquals("2", badge(tabs, 0));
        assertEquals("4", badge(tabs, 1));

        tapRow(list(0), 202, R.id.ll_item_content);
        WorkRepairInfoActivity info = next(WorkRepairInfoActivity.class);
        waitUntil(() -> info.findViewById(R.id.ll_repair_detail).isShown());
        // Before a repair is taken, the bottom button shows the fetch label and the owner panel
        // stays hidden.
        assertEquals(string(R.string.work_repair_fetch), text(info, R.id.tv_repair_info_remark));
        assertFalse(info.findViewById(R.id.ll_repair_owner_info).isShown());
        click(info, R.id.tv_repair_info_remark);
        waitUntil(info::isFinishing);
        waitRows(list(0), 203L);
        // After both takes, state 0 keeps only 203, and state 1 ends with 202 and 201.
        waitRows(list(1), 206L, 205L, 204L, 202L, 201L);
    }

    @Test
    public void aFinishedRepairShowsItsOrderAndOpensItsRemark() {
        tapTab(tabs, 2);
        waitRows(list(2), 209L, 208L, 207L);
        tapRow(list(2), 207, R.id.tv_item_remark);
        // The repair id travels as the long extra "OrderId". The default of 0 makes a missing
        // extra fail the check.
        assertEquals(207, started(WorkRepairRemarkActivity.class).getLongExtra("OrderId", 0));
        tapRow(list(2), 207, R.id.ll_item_content);
        WorkRepairInfoActivity info = next(WorkRepairInfoActivity.class);
        waitUntil(() -> info.findViewById(R.id.ll_repair_detail).isShown());
        View order = info.findViewById(R.id.ll_repair_order_info);
        // The status and order number are joined with a space so they can be checked in one
        // assertion.
        assertEquals("订单状态：已完成 订单编号：WX20240207", text(order, R.id.tv_item_status) + " " + text(order, R.id.tv_item_no));
        assertEquals("林先生", text(info.findViewById(R.id.ll_repair_owner_info), R.id.tv_item_name));
        assertEquals(1, ((GridView) info.findViewById(R.id.gv_item_pic)).getAdapter().getCount());
        click(info, R.id.tv_repair_info_remark);
        WorkRepairRemarkActivity remark = next(WorkRepairRemarkActivity.class);
        // The remark screen fills its text after loading, so the test waits for it before reading
        // the score and name.
        waitUntil(() -> text(remark, R.id.tv_work_repair_remark).equals("维修及时，师傅很专业"));
        assertEquals("5分 郑女士", text(remark, R.id.tv_work_repair_score) + " " + text(remark, R.id.tv_item_name));
    }
}
