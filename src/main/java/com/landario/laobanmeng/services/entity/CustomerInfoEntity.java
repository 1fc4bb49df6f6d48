package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class CustomerInfoEntity implements Serializable {

    /**
     * user_avatar : string
     * user_code : string
     * user_id : 0
     * user_name : string
     * user_nick : string
     * user_phone : string
     * user_level
     * work_mater_name
     * user_check
     * user_check_date
     */
    private String user_avatar;
    private String user_code;
    /**
     * Primitive long, so an unset id reads as 0, never null.
     */
    private long user_id;
    private String user_name;
    private String user_nick;
    private String user_phone;
    /**
     * Primitive int, so an unset level reads as 0.
     */
    private int user_level;
    private String work_mater_name;
    private String user_check;
    private String user_check_date;
}
