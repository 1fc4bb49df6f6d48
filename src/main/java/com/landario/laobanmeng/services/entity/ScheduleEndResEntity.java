/*
 * Reply extending BaseResEntity that carries real_end_date as a string.
 */
package com.landario.laobanmeng.services.entity;

import lombok.Data;

/**
 * 修改抄单真实结束时间
 */
@Data
public class ScheduleEndResEntity extends BaseResEntity {
    private String real_end_date;
}
