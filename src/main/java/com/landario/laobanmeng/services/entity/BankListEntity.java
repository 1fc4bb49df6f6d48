/*
 * One bank card entry in a list, with a client-side selection flag.
 */
package com.landario.laobanmeng.services.entity;

import lombok.Data;

@Data
public class BankListEntity extends BaseEntity{
    private String bank_logo;
    private String bank_name;
    private String card_man;
    private String card_no;
    private String card_type;
    private String create_date;
    private String id;
    private String mobile;
    private String remark;
    private String user_id;
    /**
     * Lombok generates isSelected() and setSelected() here, not getIsSelected().
     */
    private boolean isSelected;//是否选中
}
