package com.landario.laobanmeng.services.designer;

import static com.landario.laobanmeng.services.Harness.idleFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.landario.laobanmeng.services.Harness.waitUntil;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.amap.MapRouterActivity;
import com.landario.laobanmeng.services.entity.OrderEntity;
import com.landario.laobanmeng.services.net.ApiManager;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Steps the designer tests share: pages, rows, dialogs and the city picker as a user works them. */
final class Designer {
    private Designer() {
    }

    /** Lets the app's calls still running answer, so that none lands in the next test. */
    static void settle() {
        Dispatcher calls = ((OkHttpClient) ApiManager.getInstance().getRetrofit().callFactory()).dispatcher();
        waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
    }

    /** The fragment on a page of a pager inside the activity's view. */
    static Fragment page(View root, int pager, int index) {
        ViewPager vp = root.findViewById(pager);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(index);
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

    /** The shown text view below root whose text is this. */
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

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The next screen the app started, its intent passed through a parcel as between processes. */
    static <T extends Activity> T nextParcelled(Class<T> type) {
        Intent[] sent = new Intent[1];
        waitUntil(() -> (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Parcel parcel = Parcel.obtain();
        sent[0].writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }

    /** Taps the map link at the end of an address line, location allowed; returns the route screen's intent. */
    static Intent navigate(TextView address) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Spanned text = (Spanned) address.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(address);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MapRouterActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** In the open address picker: scrolls the province wheel to this row, keeps its first city, confirms. */
    static void pickProvince(int row) {
        idleFor(100);
        WheelView wheel = firstWheel(dialog());
        int rowHeight = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
        wheel.scrollTo(0, row * rowHeight);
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
}
