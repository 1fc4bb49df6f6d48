package com.landario.laobanmeng.services.worker;

import static com.landario.laobanmeng.services.Harness.idleFor;
import static com.landario.laobanmeng.services.Harness.waitUntil;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

import com.flyco.tablayout.CommonTabLayout;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.OrderEntity;
import com.landario.laobanmeng.services.entity.WorkRepairEntity;
import com.landario.laobanmeng.services.ui.BaseRefreshFragment;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Steps the worker tests share: pages, tabs, list rows and the city picker as a user works them. */
final class WorkerSteps {
    private WorkerSteps() {
    }

    /** The fragment the pager (view id) shows on this page, as its adapter tagged it. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(FragmentManager fm, int pager, int index) {
        return (T) fm.findFragmentByTag("android:switcher:" + pager + ":" + index);
    }

    static void tapTab(CommonTabLayout tabs, int index) {
        tabs.getChildAt(index).performClick();
        idleFor(100);
    }

    /** The badge a tab shows, or "" when hidden. */
    static String badge(CommonTabLayout tabs, int index) {
        TextView msg = tabs.getChildAt(index).findViewWithTag("msg");
        return msg.getVisibility() == View.VISIBLE ? msg.getText().toString() : "";
    }

    static List<Long> ids(List<?> rows) {
        List<Long> out = new ArrayList<>();
        for (Object row : rows) out.add(row instanceof OrderEntity ? ((OrderEntity) row).getId() : ((WorkRepairEntity) row).getId());
        return out;
    }

    /** Taps the view (id) of the list row that shows the order or repair with this id. */
    static void tapRow(BaseRefreshFragment<?> list, long id, int viewId) {
        RecyclerView rv = list.getRecyclerView();
        int at = ids(list.getDataList()).indexOf(id);
        rv.scrollToPosition(at);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(at) != null);
        rv.findViewHolderForAdapterPosition(at).itemView.findViewById(viewId).performClick();
        idleFor(10);
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** In the open picker: scrolls its wheels, first to last, to these rows and confirms. */
    static void pickWheels(int... rows) {
        idleFor(100);
        List<WheelView> wheels = new ArrayList<>();
        wheels(dialog(), wheels);
        for (int i = 0; i < rows.length; i++) scroll(wheels.get(i), rows[i]);
        dialog().findViewById(R.id.tv_picker_ok).performClick();
        idleFor(10);
    }

    private static void scroll(WheelView wheel, int row) {
        wheel.scrollTo(0, row * ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight());
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idleFor(500);
    }

    private static void wheels(View root, List<WheelView> out) {
        if (root instanceof WheelView) out.add((WheelView) root);
        else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) wheels(((ViewGroup) root).getChildAt(i), out);
        }
    }

    /** The next screen the app started, checked to be of this type, without opening it. */
    static android.content.Intent started(Class<?> type) {
        android.content.Intent[] intent = new android.content.Intent[1];
        waitUntil(() -> (intent[0] = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        org.junit.Assert.assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void waitRows(BaseRefreshFragment<?> list, Long... ids) {
        waitUntil(() -> ids(list.getDataList()).equals(java.util.Arrays.asList(ids)));
    }
}
