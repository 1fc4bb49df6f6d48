/*
 * After-sale outcome for a shop order, coded 1 for accepted and 2 for rejected.
 */
package com.landario.laobanmeng.services.enums;

public enum ShopOrderServerStatus {

    ACCEPTED(1),
    REJECTED(2);

    private int status;

    ShopOrderServerStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
