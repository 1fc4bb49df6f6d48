/*
 * Drives the supervisor's order screens under Robolectric as a user would. Each test logs in as
 * the supervisor and waits through openOrders until the four status tabs hold 3, 9, 3 and 3
 * orders. It then works a tab and waits for the lists and the tab bar's count badges to follow.
 * The tests cover switching the home pages, narrowing the tabs by city, keeping the city after the
 * screen is recreated, accepting and rejecting new orders, and confirming a start.
 */
package com.landario.laobanmeng.services.supervisor;

import static com.landario.laobanmeng.services.Harness.*;
import static com.landario.laobanmeng.services.supervisor.Sv.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.supervisor.demand.SupervisorDemandFrag;
import com.landario.laobanmeng.services.supervisor.order.SupervisorOrderFrag;
import com.landario.laobanmeng.services.supervisor.order.SupervisorOrderFragment;
import com.landario.laobanmeng.services.supervisor.order.SupervisorOrderInfoActivity;
import com.landario.laobanmeng.services.supervisor.user.SupervisorUserFrag;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupervisorOrderTest {
    /**
     * Set fresh by setUp for every test; the recreation test replaces it with the rebuilt screen.
     */
    private SupervisorMainActivity main;

    @Rule public final App app = new App();

    @Before
    public void setUp() throws Exception {
        main = login(SUPERVISOR, SupervisorMainActivity.class);
    }

    @Test
    public void homeTabsSwitchTheSupervisorPages() {
        tabsSwitch(main, 1, SupervisorOrderFrag.class, SupervisorDemandFrag.class, SupervisorUserFrag.class);
    }

    @Test
    public void statusTabsListTheirOrdersWithTotalsAndNarrowToTheChosenCity() {
        // The sizes are the order counts each status tab must reach before the test goes on; the
        // badges read below repeat them as text, tab by tab.
        SupervisorOrderFragment[] tabs = openOrders(main, 3, 9, 3, 3);
        View tabBar = main.findViewById(R.id.tab_supervisor_order);
        assertEquals(asList("ZX20240118", "ZX20240117", "ZX20240116"), numbers(tabs[0].getDataList()));
        assertEquals(asList("3", "9", "3", "3"), asList(badge(tabBar, 0), badge(tabBar, 1), badge(tabBar, 2), badge(tabBar, 3)));

        View orders = page(main.vp_main.getRootView(), R.id.vp_main, 0).getView();
        // Picking the entry at index 2 of the city list is expected to put 广州 in the header and
        // turn the header's right-hand text gray.
        assertEquals("广州", pickCity(orders, 2));
        assertEquals(main.getResources().getColor(R.color.txt_gray), ((TextView) orders.findViewById(R.id.tv_head_right)).getCurrentTextColor());
        // After the city filter, tab 1 drops from 9 to 6 orders and tab 3 from 3 to 2, while tabs
        // 0 and 2 keep 3, so the badges read 3, 6, 3, 2.
        waitUntil(() -> tabs[1].getDataList().size() == 6 && tabs[3].getDataList().size() == 2);
        assertEquals(asList("ZX20240133", "ZX20240132"), numbers(tabs[3].getDataList()));
        assertEquals(asList("3", "6", "3", "2"), asList(badge(tabBar, 0), badge(tabBar, 1), badge(tabBar, 2), badge(tabBar, 3)));
    }

    @Test
    public void afterTheScreenIsRecreatedTheCityStillReachesTheStatusTabs() {
        // Rebuilds the main screen from the intent it was started with and recreates it, so the
        // city pick must reach status tabs created after the recreation.
        main = Robolectric.buildActivity(SupervisorMainActivity.class, main.getIntent()).setup().recreate().get();
        SupervisorOrderFragment[] tabs = openOrders(main, 3, 9, 3, 3);
        assertEquals("广州", pickCity(tabs[0].getParentFragment().getView(), 2));
        waitUntil(() -> tabs[1].getDataList().size() == 6);
        assertEquals("6", badge(main.findViewById(R.id.tab_supervisor_order), 1));
    }

    @Test
    public void acceptFromTheRowAndRejectFromTheDetailAfterShowingTheScoreItCosts() {
        SupervisorOrderFragment[] tabs = openOrders(main, 3, 9, 3, 3);
        // Accepting ZX20240116 straight from its row takes it out of the first tab, so that tab
        // goes from 3 orders to 2.
        tapRow(tabs[0], "ZX20240116", R.id.tv_item_accept);
        waitUntil(() -> tabs[0].getDataList().size() == 2);
        waitToast("已接单");

        // Opens ZX20240117's detail once its reject button shows; the accept button is expected to
        // show beside it.
        SupervisorOrderInfoActivity info = openOrder(tabs[0], "ZX20240117", R.id.tv_order_info_supervisor_reject);
        assertTrue(info.findViewById(R.id.tv_order_info_supervisor_accept).isShown());
        click(info, R.id.tv_order_info_supervisor_reject);
        // The dialog title is the reject format filled with "5", the score the rejection costs,
        // and the OK tap below confirms it.
        assertEquals(string(R.string.designer_reject_dlg_content_format, "5"), text(dialog(), R.id.tv_title));
        dialog().findViewById(R.id.tv_ok).performClick();
        waitUntil(info::isFinishing);
        // Three new orders, one accepted and one rejected, leave only ZX20240118 in the first tab
        // and a badge of 1.
        waitUntil(() -> numbers(tabs[0].getDataList()).equals(asList("ZX20240118")) && badge(main.findViewById(R.id.tab_supervisor_order), 0).equals("1"));
    }

    @Test
    public void confirmingTheStartMovesTheOrderToWork() {
        SupervisorOrderFragment[] tabs = openOrders(main, 3, 9, 3, 3);
        // Each confirm waits for its order to leave the list before the next tap, so the second
        // tap lands on a settled list.
        for (String no : new String[]{"ZX20240126", "ZX20240127"}) {
            tapRow(tabs[1], no, R.id.tv_item_confirm);
            waitUntil(() -> !numbers(tabs[1].getDataList()).contains(no));
        }
        waitToast("已确认开工");
        // 9 orders less the 2 confirmed leave 7 in tab 1.
        assertEquals(7, tabs[1].getDataList().size());
        // Tab 2 is refreshed so its list is reloaded and must then hold both confirmed orders.
        tabs[2].autoRefresh();
        waitUntil(() -> numbers(tabs[2].getDataList()).containsAll(asList("ZX20240126", "ZX20240127")));
    }
}
