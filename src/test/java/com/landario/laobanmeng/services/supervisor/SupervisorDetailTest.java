/*
 * Robolectric tests for the supervisor's order detail screen. setUp logs in and opens the order
 * tabs through openOrders, with expected counts 3, 9, 3 and 3, and keeps the resulting fragments.
 * openOrder then opens one order by its number, given a view id on that screen. One test walks a
 * finished order's parties, chat, navigation, documents and remarks, then rates its workers. The
 * other test checks that the bottom buttons of a waiting order and an appointed order both move
 * the order to status 22.
 */
package com.landario.laobanmeng.services.supervisor;

import static com.landario.laobanmeng.services.Harness.*;
import static com.landario.laobanmeng.services.supervisor.Sv.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.act.ChatActivity;
import com.landario.laobanmeng.services.ui.act.RemarkActivity;
import com.landario.laobanmeng.services.ui.act.RemarkReviewActivity;
import com.landario.laobanmeng.services.ui.act.WebActivity;
import com.landario.laobanmeng.services.supervisor.order.SupervisorOrderFragment;
import com.landario.laobanmeng.services.supervisor.order.SupervisorOrderInfoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupervisorDetailTest {
    /**
     * Order list fragments indexed by tab, filled in setUp.
     */
    private SupervisorOrderFragment[] tabs;

    @Rule public final App app = new App();

    @Before
    public void setUp() throws Exception {
        tabs = openOrders(login(SUPERVISOR, SupervisorMainActivity.class), 3, 9, 3, 3);
    }

    @Test
    public void finishedOrderShowsItsPartiesDocumentsAndRemarksAndRatesItsWorkers() {
        // Tab 3 holds the finished orders.
        SupervisorOrderInfoActivity info = openOrder(tabs[3], "ZX20240131", R.id.tv_order_info_supervisor_remark);
        assertEquals("郑女士", text(info.findViewById(R.id.ll_design_order_owner), R.id.tv_item_name));
        assertEquals("李设计", text(info.findViewById(R.id.ll_design_order_designer), R.id.tv_item_name));
        assertEquals(string(R.string.design_order_status_pre) + string(R.string.order_tab_4), text(info, R.id.tv_item_status));
        // The reject button is not shown for this finished order.
        assertFalse(info.findViewById(R.id.tv_order_info_supervisor_reject).isShown());
        info.findViewById(R.id.ll_design_order_designer).findViewById(R.id.iv_item_chat).performClick();
        // The designer's chat icon starts chat with that designer's user id.
        assertEquals("u4", started(ChatActivity.class).getExtras().getString("userId"));
        // Tapping the address starts navigation, with the address as the destination extra.
        assertEquals("南山区南海大道1号6号", navigate(info.findViewById(R.id.tv_item_address)).getExtras().getString("param_dest_address"));
        assertEquals(3, ((GridView) info.findViewById(R.id.gv_design_order_blue)).getAdapter().getCount());
        // Both document buttons open the web screen, each with a URL ending in this order's
        // document file.
        click(info, R.id.tv_design_order_finish_bill);
        assertTrue(started(WebActivity.class).getExtras().getString("url_link").endsWith("doc/offer_131.html"));
        click(info, R.id.tv_design_order_finish_work_table);
        assertTrue(started(WebActivity.class).getExtras().getString("url_link").endsWith("doc/work_131.html"));
        RemarkReviewActivity review = open(info, R.id.tv_order_info_supervisor_remark, RemarkReviewActivity.class);
        waitUntil(() -> text(review, R.id.edtContent).equals("监理非常负责，每个节点都认真验收"));

        ListView workers = info.findViewById(R.id.lv_supervisor_order_work);
        assertEquals(2, workers.getAdapter().getCount());
        // Row views are built straight from the adapter; position 1 is the second worker.
        View liu = workers.getAdapter().getView(1, null, workers);
        assertEquals("刘工", text(liu, R.id.tv_item_name));
        assertEquals(View.VISIBLE, liu.findViewById(R.id.tv_item_remark).getVisibility());
        liu.findViewById(R.id.tv_item_remark).performClick();
        RemarkActivity remark = next(RemarkActivity.class);
        // An empty submit raises the empty-input toast. With text entered, the rating succeeds and
        // the screen closes.
        click(remark, R.id.btnSubmit);
        waitToast(string(R.string.remark_input_empty));
        type(remark, R.id.edtContent, "做工细致");
        click(remark, R.id.btnSubmit);
        waitUntil(remark::isFinishing);
        waitToast("评价成功");
        // Rating the first worker is refused, so that screen stays open.
        workers.getAdapter().getView(0, null, workers).findViewById(R.id.tv_item_remark).performClick();
        RemarkActivity again = next(RemarkActivity.class);
        type(again, R.id.edtContent, "不错");
        click(again, R.id.btnSubmit);
        waitToast("已评价过");
        assertFalse(again.isFinishing());
    }

    @Test
    public void bottomButtonsAskThePlatformForWorkersByStatus() {
        // This tab-1 order shows only the left button. The option chosen in its dialog moves the
        // order to status 22 in the list.
        SupervisorOrderInfoActivity waiting = openOrder(tabs[1], "ZX20240119", R.id.tv_order_info_supervisor_left);
        assertFalse(waiting.findViewById(R.id.tv_order_info_supervisor_right).isShown());
        click(waiting, R.id.tv_order_info_supervisor_left);
        dialog().findViewById(R.id.iv_find_decoration_competition).performClick();
        // The order is looked up by its number, not by its position in the list.
        waitUntil(() -> tabs[1].getDataList().get(numbers(tabs[1].getDataList()).indexOf("ZX20240119")).getStatus() == 22);
        // Finished by hand before the next order is opened.
        waiting.finish();

        // The appointed order uses the right button instead, which shows a toast and reaches the
        // same status.
        SupervisorOrderInfoActivity appointed = openOrder(tabs[1], "ZX20240123", R.id.tv_order_info_supervisor_right);
        click(appointed, R.id.tv_order_info_supervisor_right);
        waitToast("已发布抢单，请等待工人抢单");
        waitUntil(() -> tabs[1].getDataList().get(numbers(tabs[1].getDataList()).indexOf("ZX20240123")).getStatus() == 22);
    }
}
