/*
 * Holds one address record as Strings. Lombok's @Data generates the accessors, equals, hashCode
 * and toString, and Serializable allows Java serialization.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class AddressEntity implements Serializable {
    private String address_detail;
    private String city;
    private String city_id;
    private String district;
    private String district_id;
    private String full_address;
    private String id;
    /**
     * Kept as a String, not a boolean, like the ids, so callers must compare text values.
     */
    private String is_default;
    private String pro_id;
    private String province;
    private String receipt_mobile;
    private String receipt_name;
    private String sex;
    private String user_id;
    private String area_code;

    private String last_update_date;
    private String create_date;
    private String status;
}
