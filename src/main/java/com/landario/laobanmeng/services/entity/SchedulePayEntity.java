/*
 * One payment item of a schedule: its name, planned pay time, rate and amount, all strings.
 */
package com.landario.laobanmeng.services.entity;

import lombok.Data;

@Data
public class SchedulePayEntity extends BaseEntity {
    private String item_name;
    private String plan_pay_time;
    private String pay_rate;
    private String pay_amount;
}
