/*
 * Holds one cart line as plain serializable data, with Lombok generating getters, setters and
 * toString.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and hashing use only product_id and prod_spec_id, so two lines with the same product
 * and spec are equal even if their id, nums or is_selected differ, and a HashSet keeps only one of
 * them.
 */
@Data
@EqualsAndHashCode(of = {"product_id", "prod_spec_id"})
public class CartListEntity implements Serializable {
    private String code;
    private String cover;
    private String create_date;

    private String id;
    private String name;
    private int nums;
    private String origin_price;
    private String product_id;
    private String prod_spec_id;
    private String sale_price;
    private String shop_id;
    private String shop_name;
    private String shop_logo;
    private int status;
    private int is_selected;
    private int stock_nums;
    private String user_id;
    private boolean isDel;
    private int tempNums;
    private int tempSelected;


}
