/*
 * Serializable tab model pairing a generic payload with a label and selection flag.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class TabItemEntity<T> implements Serializable{
    private T t;

    private String tabName;
    private boolean isSelected;
}
