/*
 * Groups one shop's cart items with its shop info, logo and express fee; equals and hashCode skip
 * the BaseEntity fields, since @Data leaves callSuper false.
 */
package com.landario.laobanmeng.services.entity;

import java.util.List;

import lombok.Data;

@Data
public class CartShopEntity extends BaseEntity {

    private ShopInfoEntity shop_info;
    private String express_fee;
    private String shop_logo;
    private List<CartListEntity> item_list;
}
