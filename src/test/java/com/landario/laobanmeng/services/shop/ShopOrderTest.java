/*
 * Robolectric tests for the merchant's order screens: four status lists under one tab strip, their
 * rows, the detail screen for each status, shipping, after-sale accept and reject, and shipment
 * tracking. Each test logs in as the merchant and reads lists through list(). That helper clicks a
 * status tab, finds the child fragment whose params_type argument equals that tab, and waits for
 * an expected row count. The counts differ between tests because actions taken earlier in a test
 * change what later lists load. For example, shipping turns the to-ship list from 3 rows into 2
 * and makes the shipped list 4.
 */
package com.landario.laobanmeng.services.shop;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.ShopOrderListInfoEntity;
import com.landario.laobanmeng.services.shop.order.ExpressCompanyConfirmActivity;
import com.landario.laobanmeng.services.shop.order.ExpressPreActivity;
import com.landario.laobanmeng.services.shop.order.ShopOrderFinishInfoActivity;
import com.landario.laobanmeng.services.shop.order.ShopOrderFrag;
import com.landario.laobanmeng.services.shop.order.ShopOrderIngInfoActivity;
import com.landario.laobanmeng.services.shop.order.ShopOrderListFragment;
import com.landario.laobanmeng.services.shop.order.ShopOrderPreInfoActivity;
import com.landario.laobanmeng.services.shop.order.ShopOrderRefundInfoActivity;
import com.landario.laobanmeng.services.ui.act.ChatActivity;
import com.landario.laobanmeng.services.ui.act.RemarkReviewActivity;
import com.landario.laobanmeng.services.ui.view.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest {
    /**
     * Merchant main screen, logged in afresh by setUp for each test.
     */
    private ShopMainActivity main;

    @Rule public final App app = new App();

    @Before
    public void setUp() throws Exception {
        main = login(MERCHANT, ShopMainActivity.class);
        // The first list's own load lands before the tabs move: a list detached meanwhile drops it.
        list(0, 3);
    }

    /** The order list of a tab (0 to ship, 1 shipped, 2 finished, 3 after-sale), shown. */
    private ShopOrderListFragment list(int type, int rows) {
        ((ViewGroup) main.findViewById(R.id.tab_merchant_order)).getChildAt(type).performClick();
        // Gives the tab click 100 ms of idle time before the fragments are searched.
        idleFor(100);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopOrderFrag) {
                // The status pages are child fragments of ShopOrderFrag, so the activity's own
                // fragment manager cannot reach them.
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    // Each page carries its status in the params_type argument, and the tab index
                    // is compared with it, so tab order and status values must agree.
                    if (page.getArguments().getInt("params_type") == type) {
                        ShopOrderListFragment list = (ShopOrderListFragment) page;
                        // Waits for exactly the expected number of rows, so a list still loading
                        // is not returned.
                        waitUntil(() -> list.getDataList().size() == rows);
                        // Extra idle time after the data arrives, before callers read row views
                        // from the RecyclerView.
                        idleFor(1000);
                        return list;
                    }
                }
            }
        }
        // Reached when no attached page has the requested type, for example when ShopOrderFrag is
        // not among the fragments.
        throw new AssertionError("no list " + type);
    }

    /**
     * Clicks the view with the given id inside the row or screen view, then returns the activity
     * of the given type read through next.
     */
    private static <T extends Activity> T open(View row, int id, Class<T> type) {
        row.findViewById(id).performClick();
        return next(type);
    }

    @Test
    public void ordersListByStatusWithProductLinesAndTotalsAndPageOn() throws Exception {
        // Expected row counts by type: after-sale (3) holds 2 orders, the others hold 3.
        int[] rows = {3, 3, 3, 2};
        // Order-number endings of the second row (position 1) in each list, indexed by type.
        String[] second = {"SO20240402", "SO20240405", "SO20240408", "SO20240410"};
        // Formatted totals of those second rows. They are matched with contains because the sum
        // view may hold more text.
        String[] sums = {"￥3,807.00", "￥406.00", "￥1,126.00", "￥3,398.00"};
        // Goes from after-sale down to to-ship, so each step switches tabs.
        for (int type = 3; type >= 0; type--) {
            ShopOrderListFragment list = list(type, rows[type]);
            View row = row(list.getRecyclerView(), 1);
            assertTrue(text(row, R.id.tv_item_no).endsWith(second[type]));
            // Only the after-sale row shows the accept button. For type 1 the right side
            // short-circuits to false and the button is not looked at. Trace: type 3 needs isShown
            // true, while types 0 and 2 need it false.
            assertEquals(type == 3, type != 1 && row.findViewById(R.id.tv_item_accept).isShown());
            // The first argument is the failure message, so a mismatch prints the actual total.
            assertTrue(text(row, R.id.tv_item_sum), text(row, R.id.tv_item_sum).contains(sums[type]));
            ShopOrderListInfoEntity order = list.getDataList().get(1);
            ViewGroup lines = row.findViewById(R.id.ll_item_list_container);
            // Every product in the order gets one line view in the row's container.
            assertEquals(order.getProduct_list().size(), lines.getChildCount());
            assertEquals(order.getProduct_list().get(0).getProd_name(), text(lines.getChildAt(0), R.id.tv_item_title));
        }
        // Load-more asks for the next page, which holds no more orders: the first page is not repeated.
        ShopOrderListFragment toShip = list(0, 3);
        // XRecyclerView keeps its listener in a private field. Reflection reaches it so load-more
        // can be fired without scrolling.
        Field listener = XRecyclerView.class.getDeclaredField("loadingListener");
        listener.setAccessible(true);
        ((XRecyclerView.LoadingListener) listener.get(toShip.getRecyclerView())).onLoadMore();
        // Ten rounds of 50 ms sleep plus idle time give the request and its callback time to
        // finish. No count can be waited for here, because the expected size does not change.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idleFor(50);
        }
        // Still 3: the empty next page adds nothing and the first page is not appended again.
        assertEquals(3, toShip.getDataList().size());
    }

    @Test
    public void shipAnOrderFromItsDetailAfterTheEmptyCheck() {
        ShopOrderListFragment toShip = list(0, 3);
        // The second row's own confirm button opens the shipping screen directly, with that
        // order's id as an extra.
        ExpressCompanyConfirmActivity fromRow = open(row(toShip.getRecyclerView(), 1), R.id.tv_item_confirm, ExpressCompanyConfirmActivity.class);
        assertEquals("402", fromRow.getIntent().getExtras().getString("orderId"));

        // The first row is opened through its detail screen and shipped from there.
        ShopOrderPreInfoActivity detail = open(row(toShip.getRecyclerView(), 0), R.id.ll_item_container, ShopOrderPreInfoActivity.class);
        // The detail's content root stands in for the row, so open finds the confirm button inside
        // the activity.
        ExpressCompanyConfirmActivity confirm = open(detail.findViewById(android.R.id.content),
                R.id.tv_merchant_order_pre_confirm, ExpressCompanyConfirmActivity.class);
        // The form must be shown before the empty submit below can be checked.
        waitUntil(() -> confirm.findViewById(R.id.et_express_no).isShown());
        // Submitting with nothing entered must raise the empty-input toast.
        click(confirm, R.id.tv_express_confirm);
        waitToast(string(R.string.common_input_empty));

        // Opens the carrier picker. pickWheels chooses a value, which then shows in the label.
        click(confirm, R.id.tv_express_group);
        pickWheels();
        assertEquals("顺丰速运", text(confirm, R.id.tv_express_group));
        type(confirm, R.id.et_express_no, "SF1234567");
        type(confirm, R.id.et_express_phone, "13800000002");
        click(confirm, R.id.tv_express_confirm);
        waitToast("发货成功");
        // A successful shipment closes both the form and the detail screen behind it.
        assertTrue(confirm.isFinishing());
        assertTrue(detail.isFinishing());
        // The to-ship list reloads without the shipped order, so 3 rows become 2.
        waitUntil(() -> toShip.getDataList().size() == 2);
        // The shipped list now holds 4 rows instead of the 3 that the tracking test sees, and one
        // of them is id 403.
        ShopOrderListFragment shipped = list(1, 4);
        assertTrue(shipped.getDataList().stream().anyMatch(o -> o.getId().equals("403")));
    }

    @Test
    public void detailsByStatusShowTheOrderAndOpenChatAndRemark() {
        // Detail screen class for each status, indexed like the tabs.
        Class<?>[] screens = {ShopOrderPreInfoActivity.class, ShopOrderIngInfoActivity.class,
                ShopOrderFinishInfoActivity.class, ShopOrderRefundInfoActivity.class};
        int[] rows = {3, 3, 3, 2};
        for (int type = 0; type < 4; type++) {
            ShopOrderListFragment list = list(type, rows[type]);
            ShopOrderListInfoEntity order = list.getDataList().get(1);
            // asSubclass turns the Class<?> into a Class of some Activity, as open's type bound
            // requires.
            Activity detail = open(row(list.getRecyclerView(), 1), R.id.ll_item_container, screens[type].asSubclass(Activity.class));
            // The detail loads its own data. Waiting for the receiver name keeps the other checks
            // from reading an empty screen.
            waitUntil(() -> order.getReceipt_name().equals(text(detail, R.id.tv_merchant_order_username)));
            assertEquals("美家建材旗舰店", text(detail, R.id.tv_item_shop_name));
            assertEquals(order.getProduct_list().size(), ((ViewGroup) detail.findViewById(R.id.ll_item_list_container)).getChildCount());
            // The detail must show the same formatted total as the row.
            assertEquals(text(row(list.getRecyclerView(), 1), R.id.tv_item_sum), text(detail, R.id.tv_item_sum));
            // The header's right button starts chat, with the order's user code as the userId
            // extra.
            click(detail, R.id.fl_head_right);
            assertEquals(order.getUser_code(), next(ChatActivity.class).getIntent().getStringExtra("userId"));
            // Only finished orders (type 2) are checked for the remark button, which opens the
            // review for this order's id.
            if (type == 2) {
                click(detail, R.id.tv_merchant_order_remark);
                assertEquals(order.getId(), next(RemarkReviewActivity.class).getIntent().getStringExtra("id"));
            }
        }
    }

    @Test
    public void afterSaleAcceptedFromTheRowAndRejectedFromTheDetail() {
        ShopOrderListFragment afterSale = list(3, 2);
        // Accepting from the row removes that order from the after-sale list, so 2 rows become 1.
        row(afterSale.getRecyclerView(), 0).findViewById(R.id.tv_item_accept).performClick();
        waitToast("已同意售后");
        waitUntil(() -> afterSale.getDataList().size() == 1);

        // The remaining order is rejected from its detail screen, which then closes and leaves the
        // list empty.
        ShopOrderRefundInfoActivity detail = open(row(afterSale.getRecyclerView(), 0), R.id.ll_item_container, ShopOrderRefundInfoActivity.class);
        click(detail, R.id.tv_merchant_order_reject);
        waitToast("已拒绝售后");
        assertTrue(detail.isFinishing());
        waitUntil(() -> afterSale.getDataList().isEmpty());
        // The finished list now holds 5 rows, 2 more than the 3 the other tests expect.
        assertEquals(5, list(2, 5).getDataList().size());
    }

    @Test
    public void trackingShowsCarrierStateAndRouteAndRefreshesAgain() throws Exception {
        // The first shipped order opens the in-progress detail, whose express button leads to
        // tracking.
        ShopOrderListFragment shipped = list(1, 3);
        ShopOrderIngInfoActivity detail = open(row(shipped.getRecyclerView(), 0), R.id.ll_item_container, ShopOrderIngInfoActivity.class);
        click(detail, R.id.tv_merchant_order_express);
        ExpressPreActivity tracking = next(ExpressPreActivity.class);
        waitUntil(() -> text(tracking, R.id.tv_item_no).contains("SF0009015022"));
        assertTrue(text(tracking, R.id.tv_item_company).contains("顺丰速运"));
        assertTrue(text(tracking, R.id.tv_item_status).contains("运输中"));
        RecyclerView route = tracking.findViewById(R.id.rv_express_container);
        assertEquals(1 + 2, route.getAdapter().getItemCount());

        // SwipeRefreshLayout keeps its listener in the private mListener field. Reflection fetches
        // it so a refresh can be triggered without a swipe.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener) field.get(tracking.findViewById(R.id.rl_express_refresh));
        // Two refreshes in a row. Each is awaited by a change of adapter instance, so the screen
        // must set a new adapter on every load.
        for (int i = 0; i < 2; i++) {
            RecyclerView.Adapter before = route.getAdapter();
            refresh.onRefresh();
            waitUntil(() -> route.getAdapter() != before);
        }
        // Refreshing replaces the route rather than appending to it: still 3 items after two
        // reloads.
        assertEquals(3, route.getAdapter().getItemCount());
        assertTrue(text(tracking, R.id.tv_item_status).contains("运输中"));
    }
}
