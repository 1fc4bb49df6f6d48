/*
 * Result of a payment: result holds one of the RESULT_ codes, type one of the ACTION_TYPE_ codes
 * for what was paid, id an identifier and message any text.
 */
package com.landario.laobanmeng.services.event;

import java.io.Serializable;

import lombok.Data;

@Data
public class PayEvent implements Serializable {

    public static final int RESULT_OK = 1;
    public static final int RESULT_FAIL = 2;
    public static final int RESULT_CANCEL = 3;
    public static final int RESULT_UNKNOW = 4;

    public static final int ACTION_TYPE_SHOP = 1;
    public static final int ACTION_TYPE_DESIGN_ORDER_DJ = 2;
    public static final int ACTION_TYPE_DESIGN_ORDER_KGK = 3;
    public static final int ACTION_TYPE_DEPOSIT = 4;

    private int result;

    private String message;

    private String id;

    /**
     * Code 4 is ACTION_TYPE_DEPOSIT, which the inline note does not list.
     */
    private int type;//1；商城订单；2，设计定金；3；设计开工款

}
