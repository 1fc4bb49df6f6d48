/*
 * Response entity carrying a list of AreaEntity rows, with accessors generated by Lombok.
 */
package com.landario.laobanmeng.services.entity;

import java.util.List;

import lombok.Data;

@Data
public class SubCityResEntity extends BaseResEntity {
    private List<AreaEntity> rows;
}
