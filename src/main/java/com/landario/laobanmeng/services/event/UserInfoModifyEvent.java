/*
 * Constructing it saves the given user to UserManager at once; unlike LoginEvent, it leaves the
 * logged-in flag unchanged.
 */
package com.landario.laobanmeng.services.event;

import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.UserEntity;

import lombok.Data;

/**
 * 修改用户信息的event
 */
@Data
public class UserInfoModifyEvent {
    private UserEntity userEntity;
    public UserInfoModifyEvent(UserEntity entity) {
        userEntity = entity;
        UserManager.getInstance().saveUser(entity);
    }
}
