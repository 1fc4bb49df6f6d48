/*
 * Checks where the app goes at start under Robolectric: from the splash to the guide, then to
 * login. On later launches it goes to login, to supplementing the user's info, or to each role's
 * main screen, based on the user stored by the previous run. Later launches go through relaunch,
 * after a login or first launch has stored state. The role test clears the user and resets between
 * roles so each one starts from a logged-out state.
 */
package com.landario.laobanmeng.services.ui.act;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.designer.DesignerMainActivity;
import com.landario.laobanmeng.services.register.LoginActivity;
import com.landario.laobanmeng.services.register.SupplyInfoActivity;
import com.landario.laobanmeng.services.shop.ShopMainActivity;
import com.landario.laobanmeng.services.supervisor.SupervisorMainActivity;
import com.landario.laobanmeng.services.worker.WorkerMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Start routing: where the splash leads on each launch. */
@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest {
    @Rule public final App app = new App();

    /** A later launch of the app (a new process) with what the last run stored. */
    private static <T extends Activity> T relaunch(Class<T> expected) throws Exception {
        // restart must come before startApp so the launch reads only what the earlier run stored.
        restart();
        startApp();
        return next(expected);
    }

    @Test
    public void firstLaunchCountsDownToTheGuideWhoseSkipAndStartOpenLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Nothing has started after 2500 ms and the guide has started by 3500 ms, so the splash
        // waits between those two times.
        idleFor(2500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        idleFor(1000);
        GuideActivity guide = next(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // The guide has 4 pages; skipping opens login and finishes the guide.
        assertEquals(4, pager.getAdapter().getCount());
        click(guide, R.id.btnSkip);
        next(LoginActivity.class);
        assertTrue(guide.isFinishing());

        // A second guide, built on its own, checks the start button on the last page.
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        pager = guide.findViewById(R.id.viewpager);
        // The start button is hidden while the first page shows.
        assertEquals(View.GONE, guide.findViewById(R.id.tv_guide_start).getVisibility());
        pager.setCurrentItem(3, false);
        idleFor(100);
        // After moving to page 3, instantiateItem is asked for that position to reach its
        // fragment's view, where the start button is now visible.
        View start = ((GuideFragment) pager.getAdapter().instantiateItem(pager, 3)).getView().findViewById(R.id.tv_guide_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        next(LoginActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterLaunchWithoutUserOpensLogin() throws Exception {
        startApp();
        // The first launch goes to the guide, so the relaunch after it is a later launch with no
        // user, which must open login.
        next(GuideActivity.class);
        relaunch(LoginActivity.class);
    }

    @Test
    public void storedUserWithoutIdentityCardOpensSupplyInfo() throws Exception {
        // A user without an identity card lands on supplementing their info both right after login
        // and on the next launch.
        login(NEW_WORKER, SupplyInfoActivity.class);
        relaunch(SupplyInfoActivity.class);
    }

    @Test
    public void storedCompleteUserOpensTheMainScreenOfItsType() throws Exception {
        // One row per role: login phone, main screen class and the expected tab titles in order;
        // the worker has four tabs, the others three.
        Object[][] roles = {
                {MERCHANT, ShopMainActivity.class, new int[]{R.string.main_tab_order, R.string.merchant_main_tab_2, R.string.main_tab_user}},
                {DESIGNER, DesignerMainActivity.class, new int[]{R.string.main_tab_order, R.string.designer_main_tab_2, R.string.main_tab_user}},
                {SUPERVISOR, SupervisorMainActivity.class, new int[]{R.string.supervisor_tab_1, R.string.supervisor_tab_2, R.string.supervisor_tab_3}},
                {WORKER, WorkerMainActivity.class, new int[]{R.string.main_tab_order, R.string.work_main_tab_2, R.string.work_main_tab_3, R.string.main_tab_user}}};
        for (Object[] role : roles) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) role[1];
            login((String) role[0], type);
            Activity main = relaunch(type);
            List<String> expected = new ArrayList<>();
            for (int id : (int[]) role[2]) {
                expected.add(string(id));
            }
            ViewGroup tabs = main.findViewById(R.id.tab_main_vp);
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < tabs.getChildCount(); i++) {
                // Each tab's title view is found by the tag "title" and collected in order.
                shown.add(((TextView) tabs.getChildAt(i).findViewWithTag("title")).getText().toString());
            }
            assertEquals(expected, shown);
            // The pager must have one page per tab.
            assertEquals(expected.size(), ((ViewPager) main.findViewById(R.id.vp_main)).getAdapter().getCount());
            // Logged out again, as LogoutEvent does, so that the next role logs in.
            UserManager.getInstance().clearUser();
            reset();
        }
    }
}
