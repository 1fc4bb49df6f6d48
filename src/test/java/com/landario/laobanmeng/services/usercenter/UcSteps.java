package com.landario.laobanmeng.services.usercenter;

import static com.landario.laobanmeng.services.Harness.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

import com.landario.laobanmeng.services.R;

import java.util.ArrayList;
import java.util.List;

/** Steps shared by the user-centre tests: a role's "me" tab and a row on it. */
final class UcSteps {
    private UcSteps() {
    }

    /** Logs in and shows the role's last tab, the user centre. */
    static Activity me(String phone, Class<? extends Activity> main) {
        Activity home = login(phone, main);
        ViewPager pager = home.findViewById(R.id.vp_main);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idleFor(100);
        return home;
    }

    /** Taps a row of a screen and returns the screen it opens. */
    static <T extends Activity> T open(Activity from, int rowId, Class<T> target) {
        click(from, rowId);
        return next(target);
    }

    static <T extends Activity> T fromMe(String phone, Class<? extends Activity> main, int rowId, Class<T> target) {
        return open(me(phone, main), rowId, target);
    }

    /** Selects the row at index on the picker dialog's n-th wheel (0-based), as a user's scroll ends there. */
    static void pickWheel(Dialog picker, int n, int index) {
        List<WheelView> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        WheelView wheel = wheels.get(n);
        LinearLayout rows = (LinearLayout) wheel.getChildAt(0);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            String t = ((TextView) rows.getChildAt(i)).getText().toString();
            if (!t.isEmpty()) items.add(t);
        }
        wheel.setItems(items, index);
        idleFor(100);
    }

    private static void collect(View v, List<WheelView> out) {
        if (v instanceof WheelView) out.add((WheelView) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    static void returnTo(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idleFor(100);
    }
}
