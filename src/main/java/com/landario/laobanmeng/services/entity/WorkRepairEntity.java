/*
 * Repair order that extends MultiItemEntity for multi-type list adapters and is Serializable.
 * Status and pay status are ints. The address parts, contact phone, fee, note and picture list are
 * strings, and is_eval is a flag.
 */
package com.landario.laobanmeng.services.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import lombok.Data;

@Data
public class WorkRepairEntity extends MultiItemEntity implements Serializable {
    private long id;
    private String order_no;
    private int status;
    private int pay_status;
    private String province;
    private String city;
    private String district;
    private String address_detail;
    private String budget_max_fee;
    private String contact_user_phone;
    private String create_date;
    private String pay_plat;
    private String pay_time;
    private String repair_note;
    private String repair_pics;
    private boolean is_eval;
}
