package com.landario.laobanmeng.services.supervisor;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.OrderEntity;
import com.landario.laobanmeng.services.entity.WorkerListEntity;
import com.landario.laobanmeng.services.supervisor.order.SupervisorOrderFragment;

import cn.qqtheme.framework.widget.WheelView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Steps the supervisor tests share: logging in to the order tabs, rows and dialogs as a user works them. */
final class Sv {
    private Sv() {
    }

    static Fragment page(View root, int pager, int index) {
        ViewPager vp = root.findViewById(pager);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(index);
    }

    /** Logs the supervisor in and returns the four status lists once each has loaded. */
    static SupervisorOrderFragment[] openOrders(SupervisorMainActivity main, int... sizes) {
        SupervisorOrderFragment[] tabs = new SupervisorOrderFragment[4];
        for (int i = 0; i < 4; i++) tabs[i] = (SupervisorOrderFragment) page(main.vp_main, R.id.vp_supervisor_order, i);
        waitUntil(() -> {
            for (int i = 0; i < 4; i++) if (tabs[i].getDataList().size() != sizes[i]) return false;
            return true;
        });
        return tabs;
    }

    static List<String> numbers(List<OrderEntity> orders) {
        List<String> out = new ArrayList<>();
        for (OrderEntity o : orders) out.add(o.getOrder_no());
        return out;
    }

    /** Taps a view of the list row showing the order with this number. */
    static void tapRow(RecyclerView rv, List<OrderEntity> orders, String orderNo, int id) {
        int at = numbers(orders).indexOf(orderNo);
        rv.scrollToPosition(at);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(at) != null);
        rv.findViewHolderForAdapterPosition(at).itemView.findViewById(id).performClick();
        idleFor(10);
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String badge(View tabs, int tab) {
        TextView msg = ((ViewGroup) tabs).getChildAt(tab).findViewWithTag("msg");
        return msg.isShown() ? msg.getText().toString() : "";
    }

    /** Opens the header's city picker on this page, keeps province row 2 (Guangdong) and its first city (Guangzhou). */
    static void pickGuangzhou(View page) {
        page.findViewById(R.id.fl_head_right).performClick();
        idleFor(100);
        WheelView wheel = firstWheel(dialog());
        int rowHeight = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
        wheel.scrollTo(0, 2 * rowHeight);
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idleFor(500);
        dialog().findViewById(R.id.tv_picker_ok).performClick();
        idleFor(10);
    }

    private static WheelView firstWheel(View root) {
        if (root instanceof WheelView) return (WheelView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WheelView found = firstWheel(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown view below root whose text is this. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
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

    /** The intent of the next screen the app started, which must be of this type. */
    static Intent started(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
