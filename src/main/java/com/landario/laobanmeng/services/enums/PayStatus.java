/*
 * Two payment states, each pairing an integer code with a Chinese label.
 */
package com.landario.laobanmeng.services.enums;

public enum PayStatus {
    UNPAY(0, "未付款"),
    PAYED(1, "已付款");

    private int status;
    private String value;

    /**
     * Static lookup from code to label by linear scan, overloading the instance getValue();
     * getValue(1) returns "已付款", and any code other than 0 or 1 returns null.
     */
    public static String getValue(int status) {
        for (PayStatus minuteType : PayStatus.values()) {
            if (minuteType.getStatus() == status) {
                return minuteType.getValue();
            }
        }
        return null;
    }

    PayStatus(int status, String value) {
        this.status = status;
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public String getValue() {
        return value;
    }
}
