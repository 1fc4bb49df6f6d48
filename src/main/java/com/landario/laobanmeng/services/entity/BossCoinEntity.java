/*
 * One coin record: cost, creation date, title and two integer type codes.
 */
package com.landario.laobanmeng.services.entity;

import lombok.Data;

@Data
public class BossCoinEntity extends BaseEntity{
    private int cost;
    private String create_date;
    private int io_type;
    private String title;
    private int type;
}
