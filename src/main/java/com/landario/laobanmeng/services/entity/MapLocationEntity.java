package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * A located or geocoded place; innerLocation is the server's area for its city.
 */
@Data
public class MapLocationEntity implements Serializable {
    private String province;
    private String city;
    private String district;
    private String addStr;
    private String locName;
    private double latitude;
    private double longitude;
    private AreaEntity innerLocation;
}
