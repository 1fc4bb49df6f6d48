/*
 * UI tests of a designer's order pages in DesignerMainActivity. The four tabs of vp_designer_order
 * each hold a DesignerOrderListFragment for one order stage; openOrders stores them in tabs and
 * waits until the first three hold three orders each and the last holds its first page of twenty.
 * The tests cover list contents, the totals badged on the tab bar, paging in the last list, and
 * city filtering across the lists, also after the activity is recreated. They also cover accepting
 * and rejecting orders, and the order detail screen with its pictures, document links and remark.
 */
package com.landario.laobanmeng.services.designer;

import static com.landario.laobanmeng.services.Harness.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.designer.demand.DesignerDemandFrag;
import com.landario.laobanmeng.services.designer.order.DesignerOrderFrag;
import com.landario.laobanmeng.services.designer.order.DesignerOrderInfoActivity;
import com.landario.laobanmeng.services.designer.order.DesignerOrderListFragment;
import com.landario.laobanmeng.services.designer.user.DesignerUserCenterFrag;
import com.landario.laobanmeng.services.explore.ExplorePictureActivity;
import com.landario.laobanmeng.services.ui.act.RemarkReviewActivity;
import com.landario.laobanmeng.services.ui.act.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesignerOrderTest {
    private DesignerMainActivity main;
    /**
     * Stage lists by tab index 0 to 3, filled by openOrders.
     */
    private final DesignerOrderListFragment[] tabs = new DesignerOrderListFragment[4];

    @Rule public final App app = new App();

    /** Logs the designer in and waits for the four stage lists (3, 3, 3 and a first page of the finished). */
    private void openOrders() {
        main = login(DESIGNER, DesignerMainActivity.class);
        for (int i = 0; i < 4; i++) tabs[i] = page(main.vp_main, R.id.vp_designer_order, i);
        // 20 is one page of the last stage, whose total of 22 shows on its badge.
        waitUntil(() -> tabs[0].getDataList().size() == 3 && tabs[1].getDataList().size() == 3
                && tabs[2].getDataList().size() == 3 && tabs[3].getDataList().size() == 20);
    }

    @Test
    public void homeTabsSwitchTheDesignerPages() {
        tabsSwitch(login(DESIGNER, DesignerMainActivity.class), 2, DesignerOrderFrag.class, DesignerDemandFrag.class, DesignerUserCenterFrag.class);
    }

    @Test
    public void stageListsShowTotalsLoadMoreAndNarrowToTheChosenCity() {
        openOrders();
        // Each stage lists its orders in descending order number.
        assertEquals(asList("ZX20240106", "ZX20240105", "ZX20240104"), numbers(tabs[0].getDataList()));
        assertEquals(asList("ZX20240109", "ZX20240108", "ZX20240107"), numbers(tabs[1].getDataList()));
        assertEquals(asList("ZX20240112", "ZX20240111", "ZX20240110"), numbers(tabs[2].getDataList()));
        View tabBar = main.findViewById(R.id.tab_designer_order);
        // Badges show each stage's total rather than the number loaded: the last tab reads 22
        // while only 20 rows are loaded.
        assertEquals(asList("3", "3", "3", "22"), asList(badge(tabBar, 0), badge(tabBar, 1), badge(tabBar, 2), badge(tabBar, 3)));

        ((ViewGroup) tabBar).getChildAt(3).performClick();
        RecyclerView finished = tabs[3].getRecyclerView();
        // Scrolling to the last loaded row and then reporting the scroll as idle makes the list
        // load its next page, which brings it to all 22 orders.
        finished.scrollToPosition(19);
        idleFor(10);
        finished.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitUntil(() -> tabs[3].getDataList().size() == 22);
        // The last of the 22, in descending order, is ZX20240113.
        assertEquals("ZX20240113", numbers(tabs[3].getDataList()).get(21));

        View orders = page(main.vp_main.getRootView(), R.id.vp_main, 0).getView();
        // Picking the second city reloads every stage list and badge for that city.
        assertEquals("广州", pickCity(orders, 2));
        // The first stage stays at 3, as its badge confirms below, while the other stages shrink
        // to the orders in that city.
        waitUntil(() -> tabs[1].getDataList().size() == 2 && tabs[2].getDataList().size() == 2 && tabs[3].getDataList().size() == 17);
        assertEquals(asList("ZX20240109", "ZX20240108"), numbers(tabs[1].getDataList()));
        assertEquals(asList("3", "2", "2", "17"), asList(badge(tabBar, 0), badge(tabBar, 1), badge(tabBar, 2), badge(tabBar, 3)));
    }

    @Test
    public void afterTheScreenIsRecreatedTheCityStillReachesTheStageLists() {
        // The activity is recreated after setup, so its fragments are rebuilt; the city pick below
        // must still reach the new stage list.
        main = Robolectric.buildActivity(DesignerMainActivity.class, login(DESIGNER, DesignerMainActivity.class).getIntent()).setup().recreate().get();
        // The stage list is looked up after recreation, so it is the new instance.
        DesignerOrderListFragment demand = page(main.vp_main, R.id.vp_designer_order, 1);
        waitUntil(() -> demand.getDataList().size() == 3);
        // The city picker sits in the view of the stage list's parent fragment.
        assertEquals("广州", pickCity(demand.getParentFragment().getView(), 2));
        waitUntil(() -> demand.getDataList().size() == 2);
        assertEquals("2", badge(main.findViewById(R.id.tab_designer_order), 1));
    }

    @Test
    public void acceptMovesAnOrderOnAndRejectFirstShowsTheScoreItCosts() {
        openOrders();
        // Accepting on the row moves the order to the second stage and out of the first.
        tapRow(tabs[0], "ZX20240104", R.id.tv_item_accept);
        waitUntil(() -> numbers(tabs[1].getDataList()).contains("ZX20240104") && tabs[0].getDataList().size() == 2);

        tapRow(tabs[0], "ZX20240105", R.id.ll_item_content);
        DesignerOrderInfoActivity info = next(DesignerOrderInfoActivity.class);
        // The reject button only shows once the detail has loaded.
        waitUntil(() -> info.findViewById(R.id.tv_order_info_designer_reject).isShown());
        click(info, R.id.tv_order_info_designer_reject);
        // Rejecting this order shows a cost of 5, while ZX20240106 below shows 10, so the figure
        // depends on the order.
        assertEquals(string(R.string.designer_reject_dlg_content_format, "5"), text(dialog(), R.id.tv_title));
        dialog().findViewById(R.id.tv_ok).performClick();
        waitUntil(info::isFinishing);
        // After the rejection is confirmed, the first stage holds only ZX20240106 and its badge
        // reads 1, while the second stage still has the accepted order, four in all.
        waitUntil(() -> numbers(tabs[0].getDataList()).equals(asList("ZX20240106")) && badge(main.findViewById(R.id.tab_designer_order), 0).equals("1"));
        assertEquals(4, tabs[1].getDataList().size());
    }

    @Test
    public void cancellingTheRejectKeepsTheOrder() {
        openOrders();
        tapRow(tabs[0], "ZX20240106", R.id.tv_item_reject);
        assertEquals(string(R.string.designer_reject_dlg_content_format, "10"), text(dialog(), R.id.tv_title));
        // Cancelling leaves the order in place; the refresh that follows confirms that three are
        // still listed.
        dialog().findViewById(R.id.tv_cancel).performClick();
        SwipeRefreshLayout refresh = tabs[0].getView().findViewById(R.id.sl_refresh);
        tabs[0].autoRefresh();
        // idleFor(100) runs before each check, so the refresh gets time to finish before the
        // indicator is read.
        waitUntil(() -> {
            idleFor(100);
            return !refresh.isRefreshing();
        });
        assertEquals(3, tabs[0].getDataList().size());
    }

    @Test
    public void detailShowsTheOrderWithItsPicturesDocumentsAndRemark() {
        openOrders();
        tapRow(tabs[2], "ZX20240112", R.id.ll_item_content);
        DesignerOrderInfoActivity ongoing = next(DesignerOrderInfoActivity.class);
        waitUntil(() -> ongoing.findViewById(R.id.tv_designer_order_bottom_hint).isShown());
        // This ongoing order shows the second ongoing hint and two measurement pictures, with no
        // action bar and no bill link.
        assertEquals(string(R.string.order_info_designer_ing_hint_2), text(ongoing, R.id.tv_designer_order_bottom_hint));
        assertEquals(2, ((GridView) ongoing.findViewById(R.id.gv_design_order_measure)).getCount());
        assertFalse(ongoing.findViewById(R.id.ll_designer_order_info_bottom).isShown());
        assertFalse(ongoing.findViewById(R.id.tv_design_order_finish_bill).isShown());
        ongoing.finish();

        ((ViewGroup) main.findViewById(R.id.tab_designer_order)).getChildAt(3).performClick();
        // The button on ZX20240132 opens its remark screen; before that screen is taken, the
        // ZX20240134 row is checked for a shown button and a hidden remark.
        tapRow(tabs[3], "ZX20240132", R.id.tv_item_btn);
        View finished = row(tabs[3].getRecyclerView(), numbers(tabs[3].getDataList()).indexOf("ZX20240134"));
        assertTrue(finished.findViewById(R.id.tv_item_btn).isShown());
        assertFalse(finished.findViewById(R.id.tv_item_remark).isShown());
        RemarkReviewActivity fromList = next(RemarkReviewActivity.class);
        // The remark text arrives asynchronously, so the test waits for it.
        waitUntil(() -> text(fromList, R.id.edtContent).equals("设计方案很满意"));

        tapRow(tabs[3], "ZX20240132", R.id.ll_item_content);
        DesignerOrderInfoActivity info = next(DesignerOrderInfoActivity.class);
        waitUntil(() -> info.findViewById(R.id.tv_order_info_designer_remark).isShown());
        assertEquals("张先生", text(info, R.id.tv_item_name));
        assertEquals("13900000021", text(info, R.id.tv_item_phone));
        assertEquals(string(R.string.work_repair_prepare_info_no, "ZX20240132"), text(info, R.id.tv_item_no));
        // The status text is the status prefix followed by the stage-five status string.
        assertEquals(string(R.string.design_order_status_pre) + string(R.string.order_item_status_5), text(info, R.id.tv_item_status));
        assertTrue(text(info, R.id.tv_item_address).contains("花城大道66号3栋"));
        assertEquals(string(R.string.order_area_format, "150"), text(info, R.id.tv_item_area));
        // The fee line includes the budget range 90000 to 150000.
        assertTrue(text(info, R.id.tv_item_fee).contains(string(R.string.order_budget_format, "90000", "150000")));
        assertFalse(info.findViewById(R.id.tv_designer_order_bottom_hint).isShown());
        // The shown address only has to contain the street, but the navigation extra must equal
        // the full district and street address.
        assertEquals("天河区花城大道66号3栋", navigate(info.findViewById(R.id.tv_item_address)).getStringExtra("param_dest_address"));
        click(info, R.id.iv_item_chat);
        // The chat opens with the client's IM id, u21.
        assertEquals("u21", shadowOf(info).getNextStartedActivity().getStringExtra("userId"));
        GridView design = info.findViewById(R.id.gv_design_order_blue);
        assertEquals(3, design.getCount());

        // Tapping the second of the three design pictures opens the picture viewer at position 1.
        design.getChildAt(1).findViewById(R.id.iv_item_pic).performClick();
        ExplorePictureActivity pictures = next(ExplorePictureActivity.class);
        assertEquals(1, pictures.getIntent().getExtras().getInt("position"));
        click(info, R.id.tv_design_order_finish_bill);
        WebActivity bill = next(WebActivity.class);
        // The bill and work table links open WebActivity on document URLs built from the order's
        // id, 132.
        assertTrue(bill.getIntent().getStringExtra("url_link").endsWith("doc/offer_132.html"));
        assertEquals(string(R.string.design_order_bill_title), bill.getIntent().getStringExtra("title"));
        click(info, R.id.tv_design_order_finish_work_table);
        assertTrue(next(WebActivity.class).getIntent().getStringExtra("url_link").endsWith("doc/work_132.html"));
        click(info, R.id.tv_order_info_designer_remark);
        RemarkReviewActivity remark = next(RemarkReviewActivity.class);
        // The remark opened from the detail screen shows the same text, together with the reviewer
        // and the time.
        waitUntil(() -> text(remark, R.id.edtContent).equals("设计方案很满意"));
        assertEquals("黄女士", text(remark, R.id.tv_remark_name));
        assertEquals("2024-06-21 10:00:00", text(remark, R.id.tv_remark_time));
    }
}
