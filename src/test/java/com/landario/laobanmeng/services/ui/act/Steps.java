package com.landario.laobanmeng.services.ui.act;

import static com.landario.laobanmeng.services.Harness.*;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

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
        tapRow(listOn(main.findViewById(R.id.vp_supervisor_order), tab), at);
        return next(SupervisorOrderInfoActivity.class);
    }

    /** Opens the demand at this row of the supervisor's demand tab, its detail loaded. */
    public static OrderInfoActivity demand(SupervisorMainActivity main, int at) {
        ViewPager pager = main.findViewById(R.id.vp_main);
        pager.setCurrentItem(1, false);
        tapRow(listOn(pager, 1), at);
        OrderInfoActivity info = next(OrderInfoActivity.class);
        waitUntil(() -> info.findViewById(R.id.iv_item_chat).hasOnClickListeners());
        return info;
    }

    private static BaseRefreshFragment<?> listOn(ViewPager pager, int page) {
        BaseRefreshFragment<?> list = (BaseRefreshFragment<?>) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        waitUntil(() -> list.getDataList().size() > 0);
        return list;
    }

    private static void tapRow(BaseRefreshFragment<?> list, int at) {
        RecyclerView rv = list.getRecyclerView();
        rv.scrollToPosition(at);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(at) != null);
        rv.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.ll_item_content).performClick();
    }

    /** The first view of this type below root. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
