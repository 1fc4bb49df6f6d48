/*
 * Stand-in for the AMap search SDK (com.amap.api:search; geocoding is AMap's server, which can't be
 * had here): an address to look up, within a city. Only the members called.
 */
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    private final String locationName;
    private final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    String getLocationName() {
        return locationName;
    }

    String getCity() {
        return city;
    }
}
