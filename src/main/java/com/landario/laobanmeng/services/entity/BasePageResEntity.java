/*
 * Generic paged response holding page counters and rows of type T; equality also compares the
 * inherited status and desc.
 */
package com.landario.laobanmeng.services.entity;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class BasePageResEntity<T> extends BaseResEntity {
    private int cur_page;
    private int start_num;
    private int remain_page;
    private int end_num;
    private int total;
    private int total_page;
    private List<T>  rows;

}
