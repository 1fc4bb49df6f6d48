package com.landario.laobanmeng.services.entity;

import lombok.Data;

/**
 * Field names copy the keys listed below; renaming one changes its Lombok accessors.
 */
@Data
public class ScheduleUserEntity extends BaseEntity{

    /*sb_id	string	抄单详情表的编号
    user_id	string	人员的ID
    user_name	string	人员的名字
    user_phone	string	人员的手机号
    user_type	string	人员的类型*/

    private String sb_id;
    private String user_id;
    private String user_name;
    private String user_phone;
    private String user_type;

}
