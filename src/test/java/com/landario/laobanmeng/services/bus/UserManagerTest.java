/*
 * Tests UserManager, the singleton holding the current user and a first-start flag. The user and
 * the flag must come back after restart(). refreshUserInfo reports through UserInfoEvent statuses,
 * which onUserInfo records along with the user entity carried by each event. In these tests a
 * successful refresh yields statuses 1 then 2, and a refresh with no user yields 3.
 */
package com.landario.laobanmeng.services.bus;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.landario.laobanmeng.services.entity.UserEntity;
import com.landario.laobanmeng.services.event.UserInfoEvent;
import com.landario.laobanmeng.services.shop.ShopMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    /**
     * Status of each received UserInfoEvent, in order.
     */
    private final List<Integer> events = new ArrayList<>();
    /**
     * User entity carried by the latest event, or null when that event carried none.
     */
    private UserEntity reported;

    @Rule public final App app = new App();

    @Subscribe
    public void onUserInfo(UserInfoEvent event) {
        events.add(event.getStatus());
        reported = event.getUserEntity();
    }

    /** A merchant logged in, then the app started again with what was stored, this test listening. */
    private UserManager loggedInMerchant() throws Exception {
        // The test registers before logging in so that the status-2 event after login is seen.
        EventBus.getDefault().register(this);
        login(MERCHANT, ShopMainActivity.class);
        waitUntil(() -> events.contains(2));
        restart();
        // Login events are dropped, and the test registers again after restart, so later
        // assertions see only what the refresh reports.
        events.clear();
        EventBus.getDefault().register(this);
        return UserManager.getInstance();
    }

    @Test
    public void theUserAndTheFirstStartFlagOutliveARestart() throws Exception {
        UserManager users = UserManager.getInstance();
        // A fresh install starts with the first-start flag set.
        assertTrue(users.isFirstStart());
        UserEntity user = new UserEntity();
        user.setUser_id(7L);
        user.setUser_type(4);
        users.saveUser(user);
        users.markFirstStartDone();
        restart();
        users = UserManager.getInstance();
        assertFalse(users.isFirstStart());
        // The user id 7 was reloaded from storage by the instance fetched after restart.
        assertEquals(Long.valueOf(7), users.getCurrentUser().getUser_id());
        users.clearUser();
        restart();
        // After clearUser and a restart, getCurrentUser still returns an entity, but it has no id.
        assertNull(UserManager.getInstance().getCurrentUser().getUser_id());
    }

    @Test
    public void refreshReportsOnceInFlightAndStoresTheProfile() throws Exception {
        UserManager users = loggedInMerchant();
        users.refreshUserInfo();
        // The second call is made while the first is in flight and adds no events, so the list
        // holds exactly one 1 and one 2.
        users.refreshUserInfo();
        waitUntil(() -> events.size() == 2);
        assertEquals(List.of(1, 2), events);
        assertEquals(MERCHANT, reported.getUser_phone());
        restart();
        // The loaded flag and the profile were stored, because both outlive the restart.
        assertTrue(UserManager.getInstance().getCurrentUser().isHasLoadUserInfo());
        assertEquals(MERCHANT, UserManager.getInstance().getCurrentUser().getUser_phone());
    }

    /** Logged out while the profile loads is a failure, and a failure does not lock later refreshes. */
    @Test
    public void refreshFailsWithoutAUserAndStaysFree() throws Exception {
        UserManager users = loggedInMerchant();
        users.refreshUserInfo();
        // Clearing the user before the response arrives turns that refresh into a single status 3
        // with no user entity.
        users.clearUser();
        waitUntil(() -> events.size() == 1);
        assertNull(reported);
        users.refreshUserInfo();
        users.refreshUserInfo();
        // The two later calls report 3 before any wait, so the failed refresh has not left a lock
        // that would block further refreshes.
        assertEquals(List.of(3, 3, 3), events);
    }
}
