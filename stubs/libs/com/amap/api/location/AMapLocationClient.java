/*
 * Stand-in for the AMap location SDK (com.amap.api:location; its client never starts under
 * Robolectric). Location is a device: this client reports the newest fix that Android's
 * LocationManager holds for its enabled providers, with the address Android's Geocoder gives for it
 * when one is asked for, once or every interval on the main looper until stopped. No fix, or no
 * location permission, is reported as an error. Only the members the app calls.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {

    private static final int ERROR_NO_FIX = 1;
    private static final int ERROR_NO_PERMISSION = 2;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = locate();
            // The next round is queued first, so a listener that stops the client cancels it.
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(locateTask);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locateTask);
    }

    public boolean isStarted() {
        return started;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(ERROR_NO_PERMISSION, "no location permission");
        }
        if (newest == null) {
            return new AMapLocation(ERROR_NO_FIX, "no location fix available");
        }
        AMapLocation location = new AMapLocation(newest);
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(newest.getLatitude(), newest.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    location.setAddress(found.get(0));
                }
            } catch (Exception e) {
                // The fix is still reported, without an address.
            }
        }
        return location;
    }
}
