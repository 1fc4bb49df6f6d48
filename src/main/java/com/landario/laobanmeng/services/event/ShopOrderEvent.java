/*
 * Reports a step in a shop order's life: type is one of the TYPE_ codes 1 to 8, result is
 * RESULT_OK or RESULT_FAIL, and shopOrderId, message and the order info entity carry the details.
 */
package com.landario.laobanmeng.services.event;

import com.landario.laobanmeng.services.entity.ShopOrderInfoEntity;

import java.io.Serializable;

import lombok.Data;

@Data
public class ShopOrderEvent implements Serializable {

    public static final int RESULT_OK = 1;
    public static final int RESULT_FAIL = 2;

    public static final int TYPE_INIT = 1;
    public static final int TYPE_CREATE = 2;
    public static final int TYPE_NOT_PAY = 3;
    public static final int TYPE_PAY = 4;
    public static final int TYPE_SEND = 5;
    public static final int TYPE_RECEIVED = 6;
    public static final int TYPE_SERVER_ACCEPTED = 7;
    public static final int TYPE_SERVER_REJECT = 8;

    private int type;//1，init;2、生成新的预订单;3,未付款;4,付款;5,发货;6,收货;7,售后受理;8,售后拒绝
    private int result;
    private String shopOrderId;
    private String message;
    /**
     * Lombok derives the accessor names from the field name, so they are getShopOrderInfoResEntity
     * and setShopOrderInfoResEntity even though the type is ShopOrderInfoEntity.
     */
    private ShopOrderInfoEntity shopOrderInfoResEntity;

}
