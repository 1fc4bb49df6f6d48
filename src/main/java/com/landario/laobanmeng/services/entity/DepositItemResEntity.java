/*
 * Adds an item list and an html string to BaseResEntity; equals and hashCode include the parent's
 * fields.
 */
package com.landario.laobanmeng.services.entity;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DepositItemResEntity extends BaseResEntity {
    private List<DepositItemEntity> items;
    private String html;
}
