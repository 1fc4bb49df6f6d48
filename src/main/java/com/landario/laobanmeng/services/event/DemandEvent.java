/*
 * Holds one OrderEntity given to the constructor; Lombok @Data adds accessors, equals and
 * toString.
 */
package com.landario.laobanmeng.services.event;

import com.landario.laobanmeng.services.entity.OrderEntity;

import lombok.Data;

@Data
public class DemandEvent {
    private OrderEntity orderEntity;
    public DemandEvent(OrderEntity entity) {
        orderEntity = entity;
    }
}
