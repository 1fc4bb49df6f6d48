package com.landario.laobanmeng.services.entity;

import lombok.Data;

/**
 * 修改抄单真实开始时间
 */

@Data
public class ScheduleStartResEntity extends BaseResEntity{

//    real_start_date	string	实际开始时间

    private String real_start_date;

}
