/*
 * Reply extending BaseResEntity whose infos member holds one HistoryBasicInfoEntity.
 */
package com.landario.laobanmeng.services.entity;

import lombok.Data;

@Data
public class HistoryInfoResEntity extends BaseResEntity {
    private HistoryBasicInfoEntity infos;
}
