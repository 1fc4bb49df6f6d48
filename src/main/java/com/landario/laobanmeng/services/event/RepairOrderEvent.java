/*
 * Holds an int type and a long id, both required by the only constructor.
 */
package com.landario.laobanmeng.services.event;

import lombok.Data;

@Data
public class RepairOrderEvent {
    private int type;
    private long id;
    public RepairOrderEvent(int type, long id) {
        this.type = type;
        this.id = id;
    }
}
