/*
 * Robolectric tests for the supervisor role: the open-demand list on the second tab, grabbing
 * demands with and without a paid deposit, and the user-centre tab. Demands are identified by
 * their order numbers through the numbers and tapRow helpers. setUp logs in and waits for the 3
 * open demands. A grabbed demand leaves this list and shows up in the supervisor's order list once
 * that list is refreshed.
 */
package com.landario.laobanmeng.services.supervisor;

import static com.landario.laobanmeng.services.Harness.*;
import static com.landario.laobanmeng.services.supervisor.Sv.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.chat.MsgActivity;
import com.landario.laobanmeng.services.designer.user.DesignerUserInfoActivity;
import com.landario.laobanmeng.services.supervisor.demand.SupervisorDemandFrag;
import com.landario.laobanmeng.services.supervisor.order.SupervisorOrderFragment;
import com.landario.laobanmeng.services.ui.act.OrderInfoActivity;
import com.landario.laobanmeng.services.usercenter.UserMoreActivity;
import com.landario.laobanmeng.services.usercenter.UserRecommendActivity;
import com.landario.laobanmeng.services.usercenter.bank.UserBankActivity;
import com.landario.laobanmeng.services.usercenter.history.HistoryCaseActivity;
import com.landario.laobanmeng.services.usercenter.wallet.UserPayDepositActivity;
import com.landario.laobanmeng.services.usercenter.wallet.UserWalletActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupervisorDemandAndUserTest {
    private SupervisorMainActivity main;
    /**
     * Demand page of the pager, taken in setUp after its tab is clicked.
     */
    private SupervisorDemandFrag demand;

    @Rule public final App app = new App();

    @Before
    public void setUp() throws Exception {
        main = login(SUPERVISOR, SupervisorMainActivity.class);
        main.tab_main_vp.getChildAt(1).performClick();
        demand = page(main.vp_main, R.id.vp_main, 1);
        waitUntil(() -> demand.getDataList().size() == 3);
    }

    @Test
    public void openDemandsNarrowToTheCityAndAreGrabbed() {
        // The three demands in list order, with the highest number first.
        assertEquals(asList("ZX20240115", "ZX20240114", "ZX20240113"), numbers(demand.getDataList()));
        // Choosing city option 2 narrows the list to the two lower numbers.
        pickCity(demand.getView(), 2);
        waitUntil(() -> numbers(demand.getDataList()).equals(asList("ZX20240114", "ZX20240113")));

        // Tapping a row's content opens its detail, whose number line uses the string resource's
        // format.
        tapRow(demand, "ZX20240113", R.id.ll_item_content);
        OrderInfoActivity info = next(OrderInfoActivity.class);
        waitUntil(() -> !text(info, R.id.tv_item_no).isEmpty());
        assertEquals(string(R.string.work_repair_prepare_info_no, "ZX20240113"), text(info, R.id.tv_item_no));
        assertEquals("黄女士", text(info.findViewById(R.id.ll_order_info_owner), R.id.tv_item_name));
        // The detail is closed before grabbing from the list.
        info.finish();

        // Grabs both remaining demands one at a time; each must leave the list before the next is
        // tapped.
        for (String no : new String[]{"ZX20240114", "ZX20240113"}) {
            tapRow(demand, no, R.id.tv_item_btn);
            waitUntil(() -> !numbers(demand.getDataList()).contains(no));
        }
        // Page 1 of the order pager is refreshed by hand so it reloads with the two grabbed
        // demands.
        SupervisorOrderFragment before = page(main.vp_main, R.id.vp_supervisor_order, 1);
        before.autoRefresh();
        waitUntil(() -> numbers(before.getDataList()).containsAll(asList("ZX20240113", "ZX20240114")));
    }

    @Test
    public void withoutADepositTheGrabLeadsToTheDepositScreen() throws Exception {
        // Marks the supervisor as having no deposit before the grab.
        noDeposit(SUPERVISOR);
        tapRow(demand, "ZX20240115", R.id.tv_item_btn);
        // The grab is refused with a toast and a dialog titled with the deposit hint. Confirming
        // the dialog starts the deposit payment screen.
        waitToast("请先缴纳保证金");
        assertEquals(string(R.string.case_deposit_hint), text(dialog(), R.id.tv_title));
        dialog().findViewById(R.id.tv_ok).performClick();
        started(UserPayDepositActivity.class);
        // A refused grab leaves all 3 demands in the list.
        assertEquals(3, demand.getDataList().size());
    }

    @Test
    public void userCentreRowsOpenTheirScreensAndThePortraitTheProfile() {
        // The third tab holds the user centre.
        main.tab_main_vp.getChildAt(2).performClick();
        View me = page(main.vp_main, R.id.vp_main, 2).getView();
        // The auth badge is hidden but keeps its space.
        assertEquals(View.INVISIBLE, me.findViewById(R.id.tv_user_center_auth).getVisibility());
        assertEquals("赵监理", text(me, R.id.tv_user_center_name));
        int[] rows = {R.id.ll_user_center_wallet, R.id.ll_user_center_recommend, R.id.ll_user_center_history,
                R.id.ll_user_center_bank, R.id.ll_user_center_message, R.id.ll_user_center_more};
        Class<?>[] screens = {UserWalletActivity.class, UserRecommendActivity.class, HistoryCaseActivity.class,
                UserBankActivity.class, MsgActivity.class, UserMoreActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Each label must match the work user-centre array at the same index, and each row
            // must start its own screen.
            assertEquals(main.getResources().getStringArray(R.array.work_user_center_item)[i], text(me.findViewById(rows[i]), R.id.tv_item_text));
            me.findViewById(rows[i]).performClick();
            started(screens[i]);
        }
        me.findViewById(R.id.iv_user_center_portrait).performClick();
        // The portrait opens DesignerUserInfoActivity, which here hides the soft row and shows the
        // style row.
        DesignerUserInfoActivity profile = next(DesignerUserInfoActivity.class);
        assertFalse(profile.findViewById(R.id.rl_user_info_soft).isShown());
        assertTrue(profile.findViewById(R.id.rl_user_info_style).isShown());
    }
}
