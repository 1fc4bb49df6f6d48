/*
 * Reports an int status with a UserEntity and an optional message; the two-argument constructor
 * leaves message null.
 */
package com.landario.laobanmeng.services.event;

import com.landario.laobanmeng.services.entity.UserEntity;

import lombok.Data;

@Data
public class UserInfoEvent {
    private int status;
    private UserEntity userEntity;
    private String message;
    public UserInfoEvent(int status, UserEntity userEntity) {
        this.status = status;
        this.userEntity = userEntity;
    }

    /**
     * Only this constructor fills message, so readers of other instances get null.
     */
    public UserInfoEvent(int status, UserEntity entity, String message) {
        this.status = status;
        userEntity = entity;
        this.message = message;
    }
}
