/*
 * Shop order states with codes 0 to 5 and Chinese labels; ALL, code 0, is labelled "全部", and
 * PAYED's label reads as awaiting shipment.
 */
package com.landario.laobanmeng.services.enums;

public enum ShopOrderStatus {

    ALL(0, "全部"),
    NOT_PAY(1, "待付款"),
    PAYED(2, "待发货"),
    SEND(3, "已发货"),
    FINISH(4, "已完成"),
    SERVER(5, "售后");

    private int status;
    private String statusDesc;

    ShopOrderStatus(int status, String statusDesc) {
        this.status = status;
        this.statusDesc = statusDesc;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }
}
