/*
 * Stand-in for the AMap location SDK (com.amap.api:location; its client never starts under
 * Robolectric): the options AMapLocationClient reads. Only the members the app calls.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private boolean needAddress = true;
    private boolean onceLocation;
    private long interval = 2000;

    /**
     * Every provider LocationManager has enabled is asked, which is the high-accuracy mode.
     */
    public void setLocationMode(AMapLocationMode locationMode) {
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /**
     * No cache stands in front of LocationManager here, so there is nothing to switch.
     */
    public void setLocationCacheEnable(boolean locationCacheEnable) {
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    boolean isNeedAddress() {
        return needAddress;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }

    long getInterval() {
        return interval;
    }
}
