/*
 * Stand-in for the AMap search SDK (com.amap.api:search; geocoding is AMap's server, which can't be
 * had here): hands the address on to Android's Geocoder and answers on the main looper with code
 * 1000 and the places found, or with another code when the Geocoder fails. Only the members called.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    private static final int CODE_OK = 1000;
    private static final int CODE_GEOCODER_FAILED = 1900;
    private static final int MAX_RESULTS = 5;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the AMap SDK, which sends the query to AMap's servers with the city as its own field,
     * this asks the device's Geocoder for at most five places and folds the city into the address
     * text: city "X" with name "Y Road" becomes "XY Road", unless the name already contains "X".
     */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        String name = query.getLocationName() == null ? "" : query.getLocationName();
        String city = query.getCity();
        final String locationName = TextUtils.isEmpty(city) || name.contains(city) ? name : city + name;
        final Geocoder geocoder = new Geocoder(context);
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(locationName, MAX_RESULTS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    answer(addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    answer(null);
                }
            });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Address> addresses = null;
                    try {
                        addresses = geocoder.getFromLocationName(locationName, MAX_RESULTS);
                    } catch (Exception e) {
                        // answered as a failed search below
                    }
                    answer(addresses);
                }
            }).start();
        }
    }

    /**
     * A null list means the Geocoder failed; places without coordinates are left out.
     */
    private void answer(List<Address> addresses) {
        final int code = addresses == null ? CODE_GEOCODER_FAILED : CODE_OK;
        final List<GeocodeAddress> found = new ArrayList<>();
        if (addresses != null) {
            for (Address address : addresses) {
                if (address.hasLatitude() && address.hasLongitude()) {
                    found.add(new GeocodeAddress(address.getAdminArea(), address.getLocality(), address.getSubLocality(),
                            address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName(),
                            new LatLonPoint(address.getLatitude(), address.getLongitude())));
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(code == CODE_OK ? new GeocodeResult(found) : null, code);
                }
            }
        });
    }
}
