/*
 * Schedule detail extending BaseEntity. It holds planned start and end dates as strings, plus
 * lists of the order's users, the schedule points and the payment items.
 */
package com.landario.laobanmeng.services.entity;

import java.util.List;

import lombok.Data;

@Data
public class ScheduleDetailEntity extends BaseEntity {
    private String plan_start_date;
    private String plan_end_date;
    private List<ScheduleUserEntity> orderUserVec;
    private List<SchedulePointEntity> wordDetailList;
    private List<SchedulePayEntity> wordPayDetailList;
}
