/*
 * One item made of a max_line string and a selection flag.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class DepositItemEntity implements Serializable {
    private String max_line;
    private boolean isSelected;
}
