/*
 * Stand-in for the AMap location SDK (com.amap.api:location; its client never starts under
 * Robolectric). Location is a device: see AMapLocationClient. Only the members the app calls.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
