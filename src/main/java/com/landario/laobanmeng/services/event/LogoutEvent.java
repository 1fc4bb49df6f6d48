/*
 * Constructing it logs out, clearing UserManager's logged-in flag and then removing the stored
 * user.
 */
package com.landario.laobanmeng.services.event;

import com.landario.laobanmeng.services.bus.UserManager;

public class LogoutEvent {
    public LogoutEvent() {
        UserManager.getInstance().setLoggedIn(false);
        UserManager.getInstance().clearUser();
    }
}
