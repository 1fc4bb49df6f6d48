/*
 * Login response holding a session id and the user's details in a nested serializable record.
 * Lombok supplies the accessors, and equals and hashCode also compare the BaseResEntity fields.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 描述：登录接口返回
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class LoginResEntity extends BaseResEntity {

    private String sessionid;
    private LoginResultInfo resultInfos;

    @Data
    public static class LoginResultInfo implements Serializable {
        private int check_status;
        private String identity_card_cover;
        private String user_avatar;
        private String user_code;
        private long user_id;
        private int user_level;
        private String user_name;
        private String user_nick;
        private int user_type;
        private String password;
    }
}
