package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * What the register steps collect before the account is created.
 */
@Data
public class RegisterEntity implements Serializable {
    private int type;
    /** Empty until step two is filled: step two reads its code cooldown under this key, which may not be null. */
    private String user_login_name = "";
    private String recom_code;
    private String mail;
    private String verific_code;
    private String user_login_pwd;
    private boolean hasReadProtocol;
}
