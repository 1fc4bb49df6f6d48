/*
 * Extends AreaEntity with a list of AreaEntity values; equals, hashCode and toString also cover
 * the inherited fields through callSuper.
 */
package com.landario.laobanmeng.services.entity;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class CityEntity extends AreaEntity {
    private List<AreaEntity> distinctList;
}
