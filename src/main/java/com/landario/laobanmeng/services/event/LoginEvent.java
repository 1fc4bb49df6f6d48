/*
 * Building this event is itself a side effect, marking UserManager as logged in and saving the
 * given user.
 */
package com.landario.laobanmeng.services.event;

import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.UserEntity;

import lombok.Data;

@Data
public class LoginEvent {
    private UserEntity userEntity;
    public LoginEvent(UserEntity entity) {
        userEntity = entity;
        // These calls run on every construction, so each new LoginEvent saves its user again.
        UserManager.getInstance().setLoggedIn(true);
        UserManager.getInstance().saveUser(entity);
    }
}
