package com.landario.laobanmeng.services.supervisor;

import static com.landario.laobanmeng.services.Harness.*;
import static org.robolectric.Shadows.shadowOf;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.WorkerListEntity;
import com.landario.laobanmeng.services.supervisor.order.SupervisorOrderFragment;
import com.landario.laobanmeng.services.supervisor.order.SupervisorOrderInfoActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Steps the supervisor tests share: the order tabs, an order's detail and the filter drop-downs as a user works them. */
final class Sv {
    private Sv() {
    }

    /** Logs the supervisor in and returns the four status lists once each has loaded. */
    static SupervisorOrderFragment[] openOrders(SupervisorMainActivity main, int... sizes) {
        SupervisorOrderFragment[] tabs = new SupervisorOrderFragment[4];
        for (int i = 0; i < 4; i++) tabs[i] = page(main.vp_main, R.id.vp_supervisor_order, i);
        waitUntil(() -> {
            for (int i = 0; i < 4; i++) if (tabs[i].getDataList().size() != sizes[i]) return false;
            return true;
        });
        return tabs;
    }

    /** Opens the detail of the order with this number from its row, once this view of it shows. */
    static SupervisorOrderInfoActivity openOrder(SupervisorOrderFragment list, String orderNo, int shown) {
        tapRow(list, orderNo, R.id.ll_item_content);
        SupervisorOrderInfoActivity info = next(SupervisorOrderInfoActivity.class);
        waitUntil(() -> info.findViewById(shown).isShown());
        return info;
    }

    /** Taps the entry with this text in the filter drop-down that is open. */
    static void pickInPopup(String text) {
        idleFor(100);
        withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text).performClick();
        idleFor(10);
    }

    static List<String> names(List<WorkerListEntity> workers) {
        List<String> out = new ArrayList<>();
        for (WorkerListEntity w : workers) out.add(w.getUser_name());
        return out;
    }
}
