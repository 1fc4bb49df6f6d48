/*
 * Stand-in for the AMap search SDK (com.amap.api:search; geocoding and route planning are AMap's
 * server, which can't be had here): a point as latitude and longitude. Only the members called.
 */
package com.amap.api.services.core;

public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
