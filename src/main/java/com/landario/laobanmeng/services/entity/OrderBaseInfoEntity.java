/*
 * Serializable order summary whose accessors, equals and toString come from Lombok's @Data. The
 * status, sjs_status, jl_status and pay_status fields are ints, while fees, area size, dates and
 * the payment platform are kept as strings.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class OrderBaseInfoEntity implements Serializable {
    private Long id;
    private String order_no;
    private int status;
    private int sjs_status;
    private int jl_status;
    private int pay_status;
    private String province;
    private String city;
    private String district;
    private String address_detail;
    private String area_size;
    private String style_name;
    private String cate_name;
    private String budget_min_fee;
    private String budget_max_fee;
    private String create_date;
    private String expend_start_time;
    private String dj_pay_time;
    private String dj_pay_plat;
    private boolean is_spec_sj;
}
