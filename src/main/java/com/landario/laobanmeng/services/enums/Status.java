/*
 * Generic outcome states, used for example by LocationEvent, each tied to an integer code.
 */
package com.landario.laobanmeng.services.enums;

public enum Status {
    UPDATE(2),SUCCESS(1),FAIL(-1),INIT(0);

    private int status;

    Status(int status) {
        this.status = status;
    }
}
