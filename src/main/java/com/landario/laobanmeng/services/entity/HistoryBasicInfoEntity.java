/*
 * Serializable value with a numeric id plus text fields: title, two covers, creation and update
 * dates, address, area, style and category names.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class HistoryBasicInfoEntity implements Serializable {
    private String cover;
    private long id;
    private String create_date;
    private String title;
    private String last_update_date;
    private String cycle_cover;
    private String address_detail;
    private String area;
    private String style_name;
    private String cate_name;
}
