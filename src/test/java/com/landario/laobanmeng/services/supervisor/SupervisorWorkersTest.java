/*
 * Drives the supervisor's search for workers on orders in the second status tab under Robolectric.
 * One test covers open competition and appointing filtered, ticked workers. The other test covers
 * choosing among bidders and giving a reason for the others. Both read the worker list through the
 * "ListFrag" fragment. They wait for an order's button type or status in the tab to change as the
 * sign that a step is done.
 */
package com.landario.laobanmeng.services.supervisor;

import static com.landario.laobanmeng.services.Harness.*;
import static com.landario.laobanmeng.services.supervisor.Sv.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.OrderEntity;
import com.landario.laobanmeng.services.supervisor.order.SupervisorAppointWorkActivity;
import com.landario.laobanmeng.services.supervisor.order.SupervisorChooseWorkActivity;
import com.landario.laobanmeng.services.supervisor.order.SupervisorOrderFragment;
import com.landario.laobanmeng.services.supervisor.order.SupervisorWorkerListFrag;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SupervisorWorkersTest {
    private SupervisorMainActivity main;
    private SupervisorOrderFragment[] tabs;

    @Rule public final App app = new App();

    @Before
    public void setUp() throws Exception {
        main = login(SUPERVISOR, SupervisorMainActivity.class);
        tabs = openOrders(main, 3, 9, 3, 3);
    }

    /**
     * Finds the order by its number's index in numbers(orders) and returns its button type; for a
     * number not in the list, indexOf gives -1 and get(-1) throws IndexOutOfBoundsException.
     */
    private static int btnType(List<OrderEntity> orders, String orderNo) {
        return orders.get(numbers(orders).indexOf(orderNo)).getBtn_type();
    }

    @Test
    public void findWorkersByCompetitionOrByAppointingThePickedWorkers() {
        // Finding workers for ZX20240119 by competition is expected to turn its button type to 2.
        tapRow(tabs[1], "ZX20240119", R.id.tv_item_find);
        dialog().findViewById(R.id.iv_find_decoration_competition).performClick();
        waitUntil(() -> btnType(tabs[1].getDataList(), "ZX20240119") == 2);

        // Accepting ZX20240116 moves it from the first tab to the second, so the refreshed second
        // tab holds 9 + 1 = 10 orders.
        tapRow(tabs[0], "ZX20240116", R.id.tv_item_accept);
        waitUntil(() -> tabs[0].getDataList().size() == 2);
        tabs[1].autoRefresh();
        waitUntil(() -> tabs[1].getDataList().size() == 10);
        tapRow(tabs[1], "ZX20240116", R.id.tv_item_find);
        // The appoint option opens the appoint screen, whose list is expected to load 4 workers.
        dialog().findViewById(R.id.iv_find_decoration_appoint).performClick();
        SupervisorAppointWorkActivity appoint = next(SupervisorAppointWorkActivity.class);
        SupervisorWorkerListFrag list = (SupervisorWorkerListFrag) appoint.getSupportFragmentManager().findFragmentByTag("ListFrag");
        waitUntil(() -> list.getDataList().size() == 4);
        // Confirming before any worker is ticked must only give the empty-appointment hint.
        click(appoint, R.id.tv_supervisor_appoint_confirm);
        waitToast(string(R.string.supervisor_appoint_empty_hint));

        // Filtering by the right-hand drop-down to 水电工 narrows the list to 吴工 and 陈师傅 and shows
        // the choice in the filter.
        appoint.findViewById(R.id.ll_item_right).performClick();
        pickInPopup("水电工");
        waitUntil(() -> names(list.getDataList()).equals(asList("吴工", "陈师傅")));
        assertEquals("水电工", text(appoint, R.id.tv_item_right));
        for (int i = 0; i < 2; i++) {
            // Both remaining workers are ticked; confirming then closes the screen, and the
            // order's button type becomes 2.
            tapRow(list.getRecyclerView(), i, R.id.iv_item_check);
        }
        click(appoint, R.id.tv_supervisor_appoint_confirm);
        waitUntil(appoint::isFinishing);
        waitUntil(() -> btnType(tabs[1].getDataList(), "ZX20240116") == 2);
    }

    @Test
    public void chooseAmongTheBiddersWithAReasonForTheOthers() {
        // Here the find button leads straight to the choose screen, with no option dialog, and 2
        // bidders load.
        tapRow(tabs[1], "ZX20240120", R.id.tv_item_find);
        SupervisorChooseWorkActivity choose = next(SupervisorChooseWorkActivity.class);
        SupervisorWorkerListFrag list = (SupervisorWorkerListFrag) choose.getSupportFragmentManager().findFragmentByTag("ListFrag");
        waitUntil(() -> list.getDataList().size() == 2);
        // Committing with nobody ticked gives the same empty hint as appointing.
        click(choose, R.id.tv_supervisor_choose_commit);
        waitToast(string(R.string.supervisor_appoint_empty_hint));

        choose.findViewById(R.id.ll_item_left).performClick();
        // Waits until the drop-down holds the district entry before picking it, so the tap does
        // not land on a list still loading.
        waitUntil(() -> withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "越秀区") != null);
        pickInPopup("越秀区");
        waitUntil(() -> names(list.getDataList()).equals(asList("刘工")));
        assertEquals("越秀区", text(choose, R.id.tv_item_left));
        // Ticks 刘工, the only bidder left after the district filter.
        list.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_check).performClick();
        // Committing with others passed over asks for a reason in a dialog; after it is sent, the
        // screen finishes with RESULT_OK and the order's status becomes 3.
        click(choose, R.id.tv_supervisor_choose_commit);
        ((TextView) dialog().findViewById(R.id.et_supervisor_reject_reason)).setText("工期不合适");
        dialog().findViewById(R.id.tv_supervisor_reject_commit).performClick();
        waitUntil(choose::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        waitUntil(() -> tabs[1].getDataList().get(numbers(tabs[1].getDataList()).indexOf("ZX20240120")).getStatus() == 3);
    }
}
