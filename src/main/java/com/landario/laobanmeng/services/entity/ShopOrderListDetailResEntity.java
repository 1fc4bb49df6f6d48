/*
 * Response entity carrying one shop order's details in its info field.
 */
package com.landario.laobanmeng.services.entity;

import lombok.Data;

@Data
public class ShopOrderListDetailResEntity extends BaseResEntity {

    private ShopOrderListInfoEntity info;

}
