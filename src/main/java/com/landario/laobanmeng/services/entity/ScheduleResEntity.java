/*
 * Response carrying one schedule detail, plus fields inherited from the base response.
 */
package com.landario.laobanmeng.services.entity;

import lombok.Data;

/**
 * 时间待定
 */

@Data
public class ScheduleResEntity extends BaseResEntity {

    private ScheduleDetailEntity workDetail;
}
