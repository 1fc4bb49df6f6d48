/*
 * Runs AMap location updates, turns the first successful fix into a MapLocationEntity, and stores
 * it with Paper as a temp location and as a confirmed location. Each fix is stored as the temp
 * location first. Its city name is then sent to the app server, and the reply's area is attached
 * and saved as confirmed only if the temp city still matches; a LocationEvent is posted either
 * way. The helper is a process-wide singleton, so one client, one listener field and one callback
 * counter are shared by all callers. init must run before startLocating, since the location
 * callback and startClient use the client and option it creates. The helper also geocodes
 * addresses and opens route planning.
 */
package com.landario.laobanmeng.services.amap;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.hyphenate.easeui.utils.LocationUtil;
import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.entity.AreaEntity;
import com.landario.laobanmeng.services.entity.LocationResEntity;
import com.landario.laobanmeng.services.entity.MapLocationEntity;
import com.landario.laobanmeng.services.enums.Status;
import com.landario.laobanmeng.services.event.LocationEvent;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ApiServer;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.utils.IntentUtil;

import io.paperdb.Paper;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MapHelper {

    private static MapHelper instance = null;
    /**
     * Replaced by each geocodeAddress call, so only the most recent search object is held here.
     */
    private GeocodeSearch geocodeSearch;
    //定位回调次数，达到上限后停止定位
    private int errorCount;

    private MapHelper() {
    }

    /**
     * Lazily creates the single instance; synchronized so that two threads calling it first at the
     * same time cannot create two helpers.
     */
    public static synchronized MapHelper getInstance() {
        if (instance == null) {
            instance = new MapHelper();
        }
        return instance;
    }

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption clientOption = null;
    //声明定位回调监听器
    private AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Counts every callback since startClient reset it, not only failures: after nine
            // error callbacks, the tenth callback of any kind reaches the limit check below and
            // stops locating.
            errorCount++;
            // onLocating fires before the result is inspected, even for a null location.
            if (listener != null)
                listener.onLocating();
            if (amapLocation != null) {
                // Error code 0 marks a usable fix; any other code only reports onLocationFailed
                // and keeps the client running until the limit is reached.
                if (amapLocation.getErrorCode() == 0) {
                    Log.i("MapHelper", "onLocationChanged: city=" + amapLocation.getCity());
                    //定位信息
                    MapLocationEntity entity = new MapLocationEntity();
                    entity.setProvince(amapLocation.getProvince());
                    entity.setCity(amapLocation.getCity());
                    entity.setDistrict(amapLocation.getDistrict());
                    entity.setAddStr(amapLocation.getAddress());
                    entity.setLocName(amapLocation.getStreet());
                    entity.setLatitude(amapLocation.getLatitude());
                    entity.setLongitude(amapLocation.getLongitude());

                    //定位到的
                    saveTempLocation(entity);

                    requestCityLocation("MapHelper", entity);

                    if (listener != null)
                        listener.onLocated(entity);

                    // A good fix ends the updates and drops the listener, so later callbacks reach
                    // no caller; errorCount is left as it is and is reset by the next startClient.
                    locationClient.stopLocation();
                    listener = null;
                } else {
                    //定位失败:
                    if (listener != null)
                        listener.onLocationFailed();
                    //错误码:errCode
                    //错误信息:errInfo
                    Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                }
            }
            // After ten callbacks the client is stopped and the counter reset; onLocationFailed is
            // sent here only for a null result, because error results were already reported above.
            if (errorCount >= 10) {
                if (amapLocation == null && listener != null) {
                    listener.onLocationFailed();
                }
                locationClient.stopLocation();
                listener = null;
                errorCount = 0;
            }
            Log.i("MapHelper", "onLocationChanged: isStarted=" + locationClient.isStarted());
        }
    };

    /**
     * 按城市名向服务器查询区域信息，并通过事件通知结果
     *
     * @param isTemp 是否为当前位置查询
     */
    private void fetchLocation(final String source, final String city, final boolean isTemp) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", city);
        ApiManager.getInstance().getRetrofit().create(ApiServer.class)
                .getLocation(RequestSigner.sign(map))
                .enqueue(new ErrorHandlingCallback<LocationResEntity>() {
                    // Kept on the callback so that fillErrorMessage can put the server's area into
                    // the event; it stays null unless the status was 1.
                    private AreaEntity area;

                    @Override
                    public void handleFailure(Call<LocationResEntity> call, Throwable t) {

                    }

                    @Override
                    public void handleResponse(Call<LocationResEntity> call, Response<LocationResEntity> response) {
                        // A null body throws on getStatus and is caught, which leaves handled and
                        // area unset.
                        try {
                            LocationResEntity res = response.body();
                            // Status 1 is the only success: it sets the inherited handled flag
                            // that fillErrorMessage reads.
                            if (res.getStatus() == 1) {
                                handled = true;
                                area = res.getResult();
                                if (isTemp) {
                                    MapLocationEntity entity = getTempLocation();
                                    // The reply is applied only if the stored temp location still
                                    // names the queried city. If a fix for city B was saved while
                                    // a lookup for city A was pending, A's area is not written
                                    // onto B.
                                    if (entity != null && TextUtils.equals(city, entity.getCity()) && area != null) {
                                        entity.setInnerLocation(area);
                                        // Saving under both keys gives the confirmed and temp
                                        // copies the same area; saveLocation may also seed the
                                        // current city.
                                        saveLocation(entity);
                                        saveTempLocation(entity);
                                    }
                                }
                            }
                            // Set for every parsed reply, so a success event also carries the
                            // server's description.
                            errorMessage = res.getDesc();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fillErrorMessage() {
                        super.fillErrorMessage();
                        // The status starts as FAIL and becomes SUCCESS only when handleResponse
                        // saw status 1. The event carries the queried city and the caller's source
                        // tag, so subscribers can tell requests apart.
                        LocationEvent event = new LocationEvent(errorMessage, city, source, Status.FAIL, area);
                        if (handled) {
                            event.setStatus(Status.SUCCESS);
                        }

                        EventBus.getDefault().post(event);
                    }
                });
    }

    private void saveTempLocation(MapLocationEntity entity) {
        // The Paper write happens before the null check; only the copy passed to LocationUtil is
        // skipped for a null entity.
        Paper.book().write("map_location_temp_city", entity);
        LocationUtil util = new LocationUtil();
        if (entity != null) {
            util.saveLocation(MainApp.getInstance(), entity.getLatitude(), entity.getLongitude(),
                    entity.getAddStr());
        }
    }

    /**
     * 启动定位
     */
    private void startClient() {
        // Resetting the counter here gives each locating run a fresh budget of ten callbacks.
        errorCount = 0;
        //启动定位
        locationClient.startLocation();
    }

    /**
     * A single field shared by all callers: a second startLocating replaces the first caller's
     * callback, and the first caller then receives nothing more.
     */
    public MapHelper.LocationCallback listener;

    /**
     * 开始定位
     */
    public void startLocating(int interval, LocationCallback listener) {
        this.listener = new WeakReference<>(listener).get();
        // clientOption is created by init, so calling this before init throws a
        // NullPointerException.
        clientOption.setInterval(interval);
        startClient();
    }

    public interface LocationCallback {
        void onLocating();

        void onLocated(MapLocationEntity location);

        void onLocationFailed();
    }

    /**
     * 打开路径规划
     *
     * @param activity
     * @param address  具体地址
     * @param city     城市名字
     */
    public void openRouter(Activity activity, String address, String city) {
        // The destination address and city go into Bundle extras under these two keys for
        // MapRouterActivity.
        Bundle data = new Bundle();
        data.putString("param_dest_address", address);
        data.putString("param_dest_city", city);
        IntentUtil.startActivityWithBundle(activity, MapRouterActivity.class, data);
    }

    //初始化定位客户端
    public synchronized void init(Context context) {
        //参数包含定位模式、是否返回地址信息、是否单次定位等。
        //初始化定位参数
        clientOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        clientOption.setNeedAddress(true);
        //设置是否开启缓存
        clientOption.setLocationCacheEnable(false);
        //设置是否单次定位
        clientOption.setOnceLocation(false);

        //初始化定位

        locationClient = new AMapLocationClient(context);
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);

        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(clientOption);
    }

    public void saveCurrentCity(AreaEntity areaEntity) {
        // Overwrites any stored city unconditionally; getCurrentCity reads the same key.
        Paper.book().write("map_current_city", areaEntity);
    }

    public void saveLocation(MapLocationEntity entity) {
        Paper.book().write("map_location_city", entity);
        // An existing current city is kept; the located area becomes the current city only when
        // none is stored yet.
        if (getCurrentCity() == null) {
            saveCurrentCity(entity.getInnerLocation());
        }
    }

    public void geocodeAddress(MapLocationEntity entity, GeocodeCallback callback) {
        // A new search object is created per call, and the listener below belongs to it, so an
        // earlier pending search still reports to its own callback.
        geocodeSearch = new GeocodeSearch(MainApp.getInstance());
        final GeocodeCallback weakCallback = new WeakReference<>(callback).get();
        GeocodeQuery query = new GeocodeQuery(entity.getAddStr(), entity.getCity());//第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
        // Exceptions while setting up the search are only printed, and the callback is then never
        // called.
        try {
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int returnCode) {
                    //不需要
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int returnCode) {
                    // With a null callback the result is dropped without any notice.
                    if (weakCallback != null)
                        //1000 表示查询成功
                        if (returnCode == 1000) {
                            if (geocodeResult == null) {
                                weakCallback.onGeocodeFailed();
                            } else {
                                List<GeocodeAddress> list = geocodeResult.getGeocodeAddressList();
                                if (list != null && !list.isEmpty()) {
                                    // Only the first match is used; the new entity gets no street
                                    // name and no inner area.
                                    GeocodeAddress address = list.get(0);
                                    MapLocationEntity entity = new MapLocationEntity();

                                    entity.setDistrict(address.getDistrict());
                                    entity.setAddStr(address.getFormatAddress());
                                    entity.setLatitude(address.getLatLonPoint().getLatitude());
                                    entity.setLongitude(address.getLatLonPoint().getLongitude());
                                    entity.setCity(address.getCity());
                                    entity.setProvince(address.getProvince());

                                    weakCallback.onGeocoded(entity);
                                } else {
                                    weakCallback.onGeocodeFailed();
                                }
                            }
                        } else {
                            // Any return code other than 1000 is reported as a plain failure,
                            // without the code.
                            weakCallback.onGeocodeFailed();
                        }
                }
            });
            geocodeSearch.getFromLocationNameAsyn(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestCityLocation(String source, MapLocationEntity entity) {
        // Always treated as a current-position query, so the reply may update the stored temp and
        // confirmed locations.
        fetchLocation(source, entity.getCity(), true);
    }


    public AreaEntity getCurrentCity() {
        // Returns null until saveCurrentCity or saveLocation has stored a city.
        return Paper.book().read("map_current_city", null);
    }

    public AreaEntity getDefaultCity() {
        // A fixed area, built fresh on each call and never read from or written to storage.
        AreaEntity entity = new AreaEntity();
        entity.setArea_name("广州");
        entity.setArea_type("2");
        entity.setId("233");
        entity.setParent_id("20");
        return entity;
    }

    public MapLocationEntity getTempLocation() {
        MapLocationEntity entity = new MapLocationEntity();
        entity.setInnerLocation(getDefaultCity());
        // Returns the entity that saveTempLocation last wrote, or null if there is none.
        return Paper.book().read("map_location_temp_city", null);
    }

    /**
     * For a non-null callback, each completed search calls exactly one of these two methods from
     * the search listener.
     */
    public interface GeocodeCallback {
        void onGeocoded(MapLocationEntity entity);

        void onGeocodeFailed();
    }
}
