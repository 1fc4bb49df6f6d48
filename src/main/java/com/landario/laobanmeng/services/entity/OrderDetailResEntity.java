/*
 * Wraps an OrderDetailEntity as the payload of a BaseResEntity response.
 */
package com.landario.laobanmeng.services.entity;

import lombok.Data;

@Data
public class OrderDetailResEntity extends BaseResEntity {
    private OrderDetailEntity orderFullInfos;
}
