package com.landario.laobanmeng.services.entity;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * A province of assets/area.json with its cities.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ProvinceEntity extends AreaEntity {
    private List<CityEntity> cityList;
}
