/*
 * Reply extending BaseResEntity that lists MyFellowEntity entries in rows.
 */
package com.landario.laobanmeng.services.entity;

import java.util.List;

import lombok.Data;

@Data
public class MyFellowResEntity extends BaseResEntity {
    private List<MyFellowEntity> rows;
}
