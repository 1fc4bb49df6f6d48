/*
 * Wraps an InfoListResEntity with an int type tag that tells readers which list the result belongs
 * to.
 */
package com.landario.laobanmeng.services.event;

import com.landario.laobanmeng.services.entity.InfoListResEntity;

import lombok.Data;

@Data
public class InfoListEvent {

    private InfoListResEntity infoListResEntity;
    private int type;
    public InfoListEvent(InfoListResEntity entity, int type) {
        infoListResEntity = entity;
        this.type = type;
    }
}
