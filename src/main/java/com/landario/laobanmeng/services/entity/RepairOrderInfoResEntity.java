package com.landario.laobanmeng.services.entity;

import lombok.Data;

/**
 * A repair order (infos) with its owner (yzInfos).
 */
@Data
public class RepairOrderInfoResEntity extends BaseResEntity {
    private WorkRepairEntity infos;
    private CustomerInfoEntity yzInfos;
}
