/*
 * Push message categories, each mapped to an integer type code from 1 to 4 and read via getType.
 */
package com.landario.laobanmeng.services.enums;

public enum PushMsgType {

    TYPE_SYS(1),//系统消息
    TYPE_ORDER(2),//设计订单
    TYPE_SHOP(3),//商城订单
    TYPE_REPAIR_ORDER(4);//报修订单

    private int type;

    PushMsgType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
