/*
 * Reply extending BaseResEntity whose infos holds one RemarkEntity.
 */
package com.landario.laobanmeng.services.entity;

import lombok.Data;

@Data
public class RemarkResEntity extends BaseResEntity {
    private RemarkEntity infos;
}
