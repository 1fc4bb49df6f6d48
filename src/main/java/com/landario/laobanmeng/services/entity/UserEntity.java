/*
 * Holds one user's profile and session fields as a mutable bean; Lombok's @Data generates the
 * getters, setters, equals, hashCode and toString from these fields.
 */
package com.landario.laobanmeng.services.entity;

import lombok.Data;

/**
 * 用户信息
 */
@Data
public class UserEntity extends BaseEntity {
    private String sessionid;
    private int check_status;
    private String identity_card_cover;
    /**
     * Lombok keeps the underscores in accessor names, e.g. getUser_code and setUser_code.
     */
    private String user_code;
    private String user_nick;
    private int user_type;
    private String password;
    private String recom_user_phone;
    private String address_detail;
    private String cates;
    private String city;
    private int city_id;
    private String district;
    private int district_id;
    private String email;
    private int pro_id;
    private String province;
    private String softs;
    private String styles;
    private String user_avatar;
    /**
     * Boxed Long, so this can be null until set, while the int fields default to 0.
     */
    private Long user_id;
    private int user_level;
    private String user_name;
    private String user_phone;
    private String shop_name;
    private int team_nums;
    private long work_mater_id;
    private String work_mater_name;
    /**
     * For this boolean, Lombok names the accessors isHasLoadUserInfo and setHasLoadUserInfo.
     */
    private boolean hasLoadUserInfo;


}
