/*
 * Stand-in for the AMap search SDK (com.amap.api:search; geocoding is AMap's server, which can't be
 * had here): the places found for a GeocodeQuery. Only the members called.
 */
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {

    private final List<GeocodeAddress> geocodeAddressList;

    GeocodeResult(List<GeocodeAddress> geocodeAddressList) {
        this.geocodeAddressList = geocodeAddressList;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }
}
