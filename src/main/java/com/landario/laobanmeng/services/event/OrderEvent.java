/*
 * Carries an order outcome as a Status, the OrderEntity, a refresh flag and a message, all filled
 * through setters after the no-arg constructor.
 */
package com.landario.laobanmeng.services.event;

import com.landario.laobanmeng.services.entity.OrderEntity;
import com.landario.laobanmeng.services.enums.Status;

import lombok.Data;

@Data
public class OrderEvent {
    private Status status;
    private OrderEntity orderEntity;
    /**
     * Stays false unless setRefresh is called.
     */
    private boolean refresh;
    private String message;

    public void setOrderEntity(OrderEntity orderEntity) {
        this.orderEntity = orderEntity;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

}
