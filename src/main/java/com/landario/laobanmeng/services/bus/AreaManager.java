/*
 * Builds the area for the signed-in user by copying the current user's numeric city id into a new
 * AreaEntity's id as a string, with a fixed id as the fallback branch.
 */
package com.landario.laobanmeng.services.bus;

import com.landario.laobanmeng.services.entity.AreaEntity;

public class AreaManager {
    private static final AreaManager instance = new AreaManager();

    private AreaManager() {

    }

    public static AreaManager getInstance() {
        return instance;
    }

    public AreaEntity getCurrentArea() {
        AreaEntity result = new AreaEntity();
        if (UserManager.getInstance().getCurrentUser() != null) {
            result.setId(String.valueOf(UserManager.getInstance().getCurrentUser().getCity_id()));
        } else {
            result.setId("233");
        }
        return result;
    }
}
