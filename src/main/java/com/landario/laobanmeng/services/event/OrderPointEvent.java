/*
 * Reports progress on a schedule point: action gives which step happened (start, upload or end,
 * coded 0 to 2), status its outcome and message any text.
 */
package com.landario.laobanmeng.services.event;

import com.landario.laobanmeng.services.entity.BaseEntity;
import com.landario.laobanmeng.services.entity.SchedulePointEntity;
import com.landario.laobanmeng.services.enums.Status;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class OrderPointEvent extends BaseEntity {

    public static final int ACTION_START = 0;
    public static final int ACTION_UPLOAD = 1;
    public static final int ACTION_END = 2;

    private SchedulePointEntity schedulePointEntity;
    private Status status;
    private int action;
    private String message;

}
