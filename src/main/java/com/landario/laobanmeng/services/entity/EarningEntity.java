/*
 * Response for one entry: integer cost, date text, title, and integer io_type and type codes.
 */
package com.landario.laobanmeng.services.entity;

import lombok.Data;

@Data
public class EarningEntity extends BaseResEntity {
    private int cost;
    private String create_date;
    private int io_type;
    private String title;
    private int type;
}
