/*
 * UI tests of the designer's demand hall, the second page of DesignerMainActivity. openHall logs
 * in, switches to that page and keeps the adapter's data list, which later loads update in place.
 * The tests filter the hall by city, grab a demand from its row or from
 * DesignerDemandInfoActivity, and use before() to check that a grabbed demand leaves the hall and
 * appears in the second stage list of the order pages. An account without a deposit is shown a
 * toast and a dialog leading to the deposit screen instead.
 */
package com.landario.laobanmeng.services.designer;

import static com.landario.laobanmeng.services.Harness.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.designer.demand.DesignerDemandInfoActivity;
import com.landario.laobanmeng.services.designer.order.DesignerOrderListFragment;
import com.landario.laobanmeng.services.entity.OrderEntity;
import com.landario.laobanmeng.services.usercenter.wallet.UserPayDepositActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DesignerDemandTest {
    private DesignerMainActivity main;
    private View hall;
    private RecyclerView rv;
    /**
     * The adapter's own data list, read again after every load without being fetched again.
     */
    private List<OrderEntity> demands;

    @Rule public final App app = new App();

    /** Logs in, opens the demand hall and waits for the four open demands. */
    @SuppressWarnings("unchecked")
    private void openHall(String phone) {
        main = login(phone, DesignerMainActivity.class);
        // Child 1 of the bottom tab bar is the hall page.
        main.tab_main_vp.getChildAt(1).performClick();
        hall = page(main.vp_main.getRootView(), R.id.vp_main, 1).getView();
        rv = hall.findViewById(R.id.rv_designer_order);
        demands = ((BaseQuickAdapter) rv.getAdapter()).getData();
        // Four open demands must be loaded before any test step runs.
        waitUntil(() -> demands.size() == 4);
    }

    /** The next screen the app started, its intent passed through a parcel as between processes. */
    private static <T extends Activity> T nextParcelled(Class<T> type) {
        Parcel parcel = Parcel.obtain();
        // The intent the app started is written into a parcel and read back, so the screen is
        // built only from extras that survive parcelling.
        started(type).writeToParcel(parcel, 0);
        // The parcel is rewound before reading; otherwise createFromParcel would start at the end
        // of the written data.
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }

    private List<String> before() {
        // Order numbers in the second stage list of the order pages, where grabbed demands are
        // expected to appear.
        return numbers(((DesignerOrderListFragment) page(main.vp_main.getRootView(), R.id.vp_designer_order, 1)).getDataList());
    }

    @Test
    public void hallListsOpenDemandsNarrowsToACityAndGrabs() {
        openHall(DESIGNER);
        // Demands are listed in descending order number.
        assertEquals(asList("ZX20240140", "ZX20240103", "ZX20240102", "ZX20240101"), numbers(demands));
        pickCity(hall, 2);
        // Picking the second city drops ZX20240103 and keeps the other three in the same order.
        waitUntil(() -> numbers(demands).equals(asList("ZX20240140", "ZX20240102", "ZX20240101")));

        // The row is found by its number because filtering moved rows; its button grabs the
        // demand.
        tapRow(rv, numbers(demands).indexOf("ZX20240101"), R.id.tv_item_btn);
        // The grabbed demand leaves the hall and joins the stage list.
        waitUntil(() -> demands.size() == 2 && before().contains("ZX20240101"));
        assertEquals(asList("ZX20240140", "ZX20240102"), numbers(demands));
    }

    @Test
    public void grabbingWithoutADepositLeadsToTheDepositScreen() {
        openHall("13800000019");
        // This account has no deposit, so grabbing shows a toast and a dialog instead.
        tapRow(rv, numbers(demands).indexOf("ZX20240102"), R.id.tv_item_btn);
        waitToast("请先缴纳保证金");
        assertEquals(string(R.string.case_deposit_hint), text(dialog(), R.id.tv_title));
        dialog().findViewById(R.id.tv_ok).performClick();
        next(UserPayDepositActivity.class);
        // Nothing was grabbed, so the hall still holds four demands.
        assertEquals(4, demands.size());
    }

    @Test
    public void demandDetailShowsTheDemandAndGrabsIt() {
        openHall(DESIGNER);
        // Tapping the row content, not its button, opens the detail screen.
        tapRow(rv, numbers(demands).indexOf("ZX20240103"), R.id.ll_item_content);
        DesignerDemandInfoActivity info = next(DesignerDemandInfoActivity.class);
        assertEquals("郑女士", text(info, R.id.tv_item_name));
        assertEquals(string(R.string.order_area_format, "135"), text(info, R.id.tv_item_area));
        assertEquals(string(R.string.order_type_format, "别墅设计"), text(info, R.id.tv_item_type));
        assertEquals(string(R.string.order_style_format, "北欧"), text(info, R.id.tv_item_style));
        assertEquals(string(R.string.order_budget_pre) + "110000-180000", text(info, R.id.tv_item_budget));
        // The address row starts navigation with the full district and street address as its
        // destination extra.
        assertEquals("南山区南海大道1号6号", navigate(info.findViewById(R.id.tv_item_address)).getStringExtra("param_dest_address"));
        info.finish();

        tapRow(rv, numbers(demands).indexOf("ZX20240140"), R.id.ll_item_content);
        // This detail screen is opened from a parcelled intent, to check that the demand survives
        // that trip.
        DesignerDemandInfoActivity other = nextParcelled(DesignerDemandInfoActivity.class);
        assertEquals("张先生", text(other, R.id.tv_item_name));
        assertTrue(text(other, R.id.tv_item_address).contains("花城大道66号6栋"));
        click(other, R.id.tv_designer_demand_info_commit);
        // Grabbing from the detail screen closes it and moves the demand, leaving three in the
        // hall.
        waitUntil(() -> other.isFinishing() && demands.size() == 3 && before().contains("ZX20240140"));
        assertEquals(asList("ZX20240103", "ZX20240102", "ZX20240101"), numbers(demands));
    }
}
