/*
 * Holds one product line of a shop order, with every field kept as a String; Lombok's @Data
 * generates its accessors, equals, hashCode and toString.
 */
package com.landario.laobanmeng.services.entity;

import lombok.Data;

@Data
public class ShopOrderListInfoProductEntity extends BaseEntity {

    private String create_date;
    private String id;
    private String prod_spec_id;
    private String sale_price;
    private String product_id;
    private String order_problem_id;
    private String origin_price;
    private String prod_spec;
    private String prod_name;
    private String prod_spec_unit;
    private String prod_code;
    private String prod_cover;
    private String nums;
    private String shop_order_id;
}
