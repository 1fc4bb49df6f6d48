/*
 * Stand-in for the AMap search SDK (com.amap.api:search; geocoding is AMap's server, which can't be
 * had here): one place found for an address. Only the members called.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

    private final String province;
    private final String city;
    private final String district;
    private final String formatAddress;
    private final LatLonPoint latLonPoint;

    GeocodeAddress(String province, String city, String district, String formatAddress, LatLonPoint latLonPoint) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.formatAddress = formatAddress;
        this.latLonPoint = latLonPoint;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
