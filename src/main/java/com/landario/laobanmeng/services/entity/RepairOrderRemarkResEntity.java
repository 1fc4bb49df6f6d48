/*
 * Reply holding a repair order's remark in infos, plus the is_eval flag.
 */
package com.landario.laobanmeng.services.entity;

import lombok.Data;

@Data
public class RepairOrderRemarkResEntity extends BaseResEntity {
    private RemarkEntity infos;
    private boolean is_eval;
}
