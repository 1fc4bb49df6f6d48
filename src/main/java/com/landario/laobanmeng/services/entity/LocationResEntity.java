/*
 * Response carrying a single AreaEntity; equals ignores the BaseResEntity fields while toString
 * includes them.
 */
package com.landario.laobanmeng.services.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
public class LocationResEntity extends BaseResEntity {

    private AreaEntity result;
}
