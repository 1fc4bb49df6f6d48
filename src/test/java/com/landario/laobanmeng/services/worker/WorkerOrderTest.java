/*
 * Exercises the worker's order tab. It checks the four stage lists with their totals on the tab
 * badges and accepting and rejecting from a row and from the detail. It also covers a reject that
 * follows an accept of the same order, and the detail screen's fields and links. setUp signs in
 * and keeps the order tab fragment. list(stage) reads a stage list from that fragment's child
 * pager. Orders move between stages as actions succeed, and each step waits for the lists to
 * settle before the next.
 */
package com.landario.laobanmeng.services.worker;

import static com.landario.laobanmeng.services.Harness.*;
import static com.landario.laobanmeng.services.worker.WorkerSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.flyco.tablayout.CommonTabLayout;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.explore.ExplorePictureActivity;
import com.landario.laobanmeng.services.ui.act.ChatActivity;
import com.landario.laobanmeng.services.ui.act.RemarkReviewActivity;
import com.landario.laobanmeng.services.ui.act.WebActivity;
import com.landario.laobanmeng.services.worker.order.WorkOrderFrag;
import com.landario.laobanmeng.services.worker.order.WorkOrderInfoActivity;
import com.landario.laobanmeng.services.worker.order.WorkOrderListFrag;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkerOrderTest {
    private WorkerMainActivity main;
    private WorkOrderFrag orders;

    @Rule public final App app = new App();

    @Before
    public void setUp() throws Exception {
        main = login(WORKER, WorkerMainActivity.class);
        orders = page(main.getSupportFragmentManager(), R.id.vp_main, 0);
    }

    /**
     * The stage runs from 0 to 3 and is the page index of the inner pager.
     */
    private WorkOrderListFrag list(int stage) {
        return page(orders.getChildFragmentManager(), R.id.vp_work_order, stage);
    }

    @Test
    public void eachStageListsItsOrdersWithTheTotalOnItsTab() {
        waitRows(list(0), 125L, 124L, 123L);
        waitRows(list(1), 127L, 126L);
        waitRows(list(2), 130L, 129L, 128L);
        waitRows(list(3), 133L, 132L, 131L);
        CommonTabLayout tabs = orders.getView().findViewById(R.id.tab_work_order);
        // The expected totals equal the row counts each stage list has just loaded: 3, 2, 3, 3.
        String[] totals = {"3", "2", "3", "3"};
        for (int i = 0; i < 4; i++) assertEquals(totals[i], badge(tabs, i));
    }

    /** Reject asks first, naming the points it costs; confirming sends it. */
    private void confirmReject(String points) {
        // The title is the reject format string filled with the given points, so a different cost
        // in the dialog fails here.
        assertEquals(string(R.string.designer_reject_dlg_content_format, points), text(dialog(), R.id.tv_title));
        dialog().findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void acceptAndRejectFromTheRowAndTheDetailMoveTheOrders() {
        waitRows(list(0), 125L, 124L, 123L);
        // Accepting 125 from its row adds it to stage 1, which becomes 127, 126, 125.
        tapRow(list(0), 125, R.id.tv_item_accept);
        waitToast("已接单");
        waitRows(list(0), 124L, 123L);
        waitRows(list(1), 127L, 126L, 125L);
        // Rejecting 124 takes it out of stage 0 without adding it to stage 1.
        tapRow(list(0), 124, R.id.tv_item_reject);
        confirmReject("10");
        waitToast("已拒单");
        waitRows(list(0), 123L);

        tapRow(list(0), 123, R.id.ll_item_content);
        WorkOrderInfoActivity info = next(WorkOrderInfoActivity.class);
        // The accept button becomes visible only once the detail has loaded, so the click waits
        // for it.
        waitUntil(() -> info.findViewById(R.id.tv_order_info_accept).isShown());
        click(info, R.id.tv_order_info_accept);
        // The detail closes itself after an accept; waiting for that keeps the list checks from
        // running against stale data.
        waitUntil(info::isFinishing);
        waitRows(list(0));
        // Stage 1 now holds both accepted orders, 125 and 123, after 127 and 126.
        waitRows(list(1), 127L, 126L, 125L, 123L);
        // With stage 0 empty, its badge text is an empty string, not "0".
        assertEquals("", badge(orders.getView().findViewById(R.id.tab_work_order), 0));
    }

    @Test
    public void aRejectOfAnOrderHandledMeanwhileShowsTheServerMessage() {
        waitRows(list(0), 125L, 124L, 123L);
        tapRow(list(0), 124, R.id.ll_item_content);
        WorkOrderInfoActivity info = next(WorkOrderInfoActivity.class);
        waitUntil(() -> info.findViewById(R.id.tv_order_info_reject).isShown());
        // Order 124 is accepted from the list while its detail is still open. The detail's reject
        // then ends in the status-changed toast instead of finishing the screen.
        tapRow(list(0), 124, R.id.tv_item_accept);
        waitToast("已接单");
        click(info, R.id.tv_order_info_reject);
        confirmReject("10");
        waitToast("订单状态已变化");
        assertFalse(info.isFinishing());
    }

    @Test
    public void theDetailShowsTheOrderItsPartiesAndOpensItsPages() {
        // Stage 3 is opened by its tab. Order 131's detail there shows the finished status and
        // offers the bill, work table and remark links.
        tapTab(orders.getView().findViewById(R.id.tab_work_order), 3);
        waitRows(list(3), 133L, 132L, 131L);
        tapRow(list(3), 131, R.id.ll_item_content);
        WorkOrderInfoActivity info = next(WorkOrderInfoActivity.class);
        // The remark button appears only after the detail has loaded, so its visibility marks the
        // fields as filled.
        waitUntil(() -> info.findViewById(R.id.tv_order_info_remark).isShown());
        View root = info.findViewById(R.id.fl_order_container);
        // Four fields are joined with single spaces so they can be compared in one assertion.
        assertEquals("面积：135㎡ 风格：日式 开工时间：2024-10-24 订单状态：已完成", text(root, R.id.tv_item_area) + " "
                + text(root, R.id.tv_item_style) + " " + text(root, R.id.tv_item_date) + " " + text(root, R.id.tv_item_status));
        assertEquals("预算：￥70000 - ￥120000", text(root, R.id.tv_item_fee));
        assertEquals("地址：广东深圳南山区南海大道1号6号地图导航", text(root, R.id.tv_item_address));
        String[] parties = {"郑女士", "李设计", "赵监理"};
        int[] panels = {R.id.ll_design_order_owner, R.id.ll_design_order_designer, R.id.ll_design_order_supervisor};
        // The owner, designer and supervisor panels all use tv_item_name, so each name is read
        // inside its own panel.
        for (int i = 0; i < 3; i++) assertEquals(parties[i], text(root.findViewById(panels[i]), R.id.tv_item_name));

        root.findViewById(R.id.ll_design_order_designer).findViewById(R.id.iv_item_chat).performClick();
        // Chat on the designer panel starts ChatActivity with that party's user id, "u4".
        assertEquals("u4", started(ChatActivity.class).getExtras().getString("userId"));
        // The navigation extra carries a shorter address than the label text on screen.
        assertEquals("南山区南海大道1号6号", navigate(root.findViewById(R.id.tv_item_address)).getExtras().getString("param_dest_address"));
        GridView pictures = root.findViewById(R.id.gv_design_order_blue);
        assertEquals(3, pictures.getAdapter().getCount());
        // The second cell is built straight from the adapter so that its picture click can be
        // fired. The viewer must then open at position 1.
        pictures.getAdapter().getView(1, null, pictures).findViewById(R.id.iv_item_pic).performClick();
        assertEquals(1, started(ExplorePictureActivity.class).getExtras().getInt("position"));
        click(info, R.id.tv_design_order_finish_bill);
        // Only the URL suffix with the order id is checked, as with the work table link below.
        assertTrue(started(WebActivity.class).getExtras().getString("url_link").endsWith("doc/offer_131.html"));
        click(info, R.id.tv_design_order_finish_work_table);
        assertTrue(started(WebActivity.class).getExtras().getString("url_link").endsWith("doc/work_131.html"));
        click(info, R.id.tv_order_info_remark);
        assertEquals("131", started(RemarkReviewActivity.class).getExtras().getString("id"));

        // At work (status 31) the work table button opens the work table.
        tapTab(orders.getView().findViewById(R.id.tab_work_order), 2);
        // The second detail is a new activity, so the test waits on that activity's own work table
        // button before clicking it.
        waitRows(list(2), 130L, 129L, 128L);
        tapRow(list(2), 130, R.id.ll_item_content);
        WorkOrderInfoActivity working = next(WorkOrderInfoActivity.class);
        waitUntil(() -> working.findViewById(R.id.tv_design_order_work_table).isShown());
        click(working, R.id.tv_design_order_work_table);
        assertTrue(started(WebActivity.class).getExtras().getString("url_link").endsWith("doc/work_130.html"));
    }
}
