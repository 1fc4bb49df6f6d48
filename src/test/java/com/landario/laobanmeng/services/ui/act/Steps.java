package com.landario.laobanmeng.services.ui.act;

import static com.landario.laobanmeng.services.Harness.*;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.supervisor.SupervisorMainActivity;
import com.landario.laobanmeng.services.supervisor.order.SupervisorOrderInfoActivity;
import com.landario.laobanmeng.services.ui.BaseRefreshFragment;

/** Steps the chat, map, picture and web tests share: the supervisor's details, reached as a user does. */
public final class Steps {
    private Steps() {
    }

    /** Opens the order at this row of an order status tab (3 = finished) of the supervisor's home. */
    public static SupervisorOrderInfoActivity order(SupervisorMainActivity main, int tab, int at) {
        tapRow(listOn(main, R.id.vp_supervisor_order, tab), at, R.id.ll_item_content);
        return next(SupervisorOrderInfoActivity.class);
    }

    /** Opens the demand at this row of the supervisor's demand tab, its detail loaded. */
    public static OrderInfoActivity demand(SupervisorMainActivity main, int at) {
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1, false);
        tapRow(listOn(main, R.id.vp_main, 1), at, R.id.ll_item_content);
        OrderInfoActivity info = next(OrderInfoActivity.class);
        waitUntil(() -> info.findViewById(R.id.iv_item_chat).hasOnClickListeners());
        return info;
    }

    /** The list on this page of the pager, once it has rows. */
    private static RecyclerView listOn(SupervisorMainActivity main, int pager, int index) {
        BaseRefreshFragment<?> list = page(main.findViewById(android.R.id.content), pager, index);
        waitUntil(() -> list.getDataList().size() > 0);
        return list.getRecyclerView();
    }
}
