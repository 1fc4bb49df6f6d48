/*
 * Order-submission response that wraps one shop order summary in its info field.
 */
package com.landario.laobanmeng.services.entity;

import lombok.Data;

/**
 * 提交订单-返回
 */

@Data
public class ShopOrderInfoResEntity extends BaseResEntity{

    private ShopOrderInfoEntity info;
}
