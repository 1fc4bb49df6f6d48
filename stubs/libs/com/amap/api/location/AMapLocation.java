/*
 * Stand-in for the AMap location SDK (com.amap.api:location; its client never starts under
 * Robolectric): one result of AMapLocationClient, a fix from Android's LocationManager with the
 * address Android's Geocoder gives for it, or an error. Only the members the app calls.
 */
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo = "success";
    private String province;
    private String city;
    private String district;
    private String address;
    private String street;

    AMapLocation(Location fix) {
        super(fix);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("amap");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    void setAddress(Address found) {
        province = found.getAdminArea();
        city = found.getLocality();
        district = found.getSubLocality();
        street = found.getThoroughfare();
        address = found.getMaxAddressLineIndex() >= 0 ? found.getAddressLine(0) : null;
    }

    /**
     * 0 for a fix; anything else tells why there is none (see getErrorInfo).
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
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

    public String getAddress() {
        return address;
    }

    public String getStreet() {
        return street;
    }
}
