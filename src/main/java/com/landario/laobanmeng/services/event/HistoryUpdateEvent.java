/*
 * Pairs an int status, starting at 0, with a HistoryUpdateEntity, starting null, both filled
 * through Lombok setters.
 */
package com.landario.laobanmeng.services.event;

import com.landario.laobanmeng.services.entity.HistoryUpdateEntity;

import lombok.Data;

@Data
public class HistoryUpdateEvent {
    private int status;
    private HistoryUpdateEntity entity;
}
