/*
 * Implements the location module's service. It takes one-shot device fixes through a
 * BDLocationClient, converts them into the SDK's Location model, and reports, queries and deletes
 * POI points on the game server through a Retrofit client built in the constructor.
 * requestAndUpdateCurrentLocation and the Activity-based POI calls first ask for location
 * permissions; the POI calls then also need an enabled GPS provider and a non-empty unique id
 * before a fix is taken. Fix results are posted to an executor from IMainInternalService, which
 * then calls the private LocationCallback or the caller's LbsCallback. Callers get results through
 * LbsCallback.onSuccess, or through onFailed with a -2110xx code or one built from
 * LOCATION_PREFIX, while initLocationSDK and requestLocationSetting prepare and tune
 * BDLocationConfig.
 */
package com.bytedance.ttgame.module.location.impl;

import com.bytedance.melbevia.module.location.impl.DelDataRequest;
import com.bytedance.melbevia.module.location.impl.GetNearRequest;
import com.bytedance.melbevia.module.location.impl.LatLng;
import com.bytedance.melbevia.module.location.impl.LocationUtilKt;
import com.bytedance.melbevia.module.location.impl.Point;
import com.bytedance.melbevia.module.location.impl.ReportDataRequest;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.client.BDLocationClient;
import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.bdlocation.client.BDLocationException;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.main.internal.settings.IGsdkSettingsService;
import com.bytedance.ttgame.module.location.api.ILocationService;
import com.bytedance.ttgame.module.location.api.callback.LbsCallback;
import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep;
import com.bytedance.ttgame.module.location.api.model.lbs.LocationDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NoDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;
import com.bytedance.ttgame.module.location.api.model.lbs.Response;
import com.bytedance.ttgame.module.location.impl.permission.LocPermCallback;
import com.bytedance.melbevia.module.location.impl.permission.LocationPermissionUtil;
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class LocationServiceCom implements ILocationService {

    /**
     * TAG is declared above logUtil, so it already holds its value when the static initializer
     * creates the logger; it is also the Timber tag used in requestLocationSetting.
     */
    public static String TAG = "gsdk_location_service";
    /**
     * Key of the nested JSON object that requestLocationSetting reads from the app settings; the
     * REPORT_ constants below are keys inside that object.
     */
    public static final String SETTINGS_ID = "locationsdk";
    public static final String REPORT_AT_START = "report_at_start";
    public static final String REPORT_POI_MAX = "report_poi_max";
    public static final String REPORT_INTERVAL_SECONDS = "report_interval_seconds";
    public static final String REPORT_DEVICE_INFO = "report_device_info";
    public static final String REPORT_BSS_MAX = "report_bss_max";
    public static final String REPORT_WIFI_MAX = "report_wifi_max";
    public static final String REPORT_GPS = "report_gps";
    public static final String REPORT_DEVICE_INFO_AT_START = "report_device_info_at_start";

    public static final String KEY = "locationsdk";
    /**
     * 30 * 1000 = 30000, passed to setLocationTimeOut by both getLocationPoint overloads.
     */
    private static final int LOCATION_TIMEOUT = 30 * 1000;  //超时时间
    /**
     * Built during class initialization, and the monitor log service result is dereferenced with
     * no null check, so that service has to be registered before this class is first touched.
     */
    public static final IModuleLogger logUtil =
            ((ISdkMonitorLogService) ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class))
                    .newModuleLogger(TAG);
    /**
     * Assigned only by initLocationSDK and left null until then.
     */
    protected Context mContext;
    /**
     * Stays null when IRetrofitService isn't registered at construction time; every network path
     * checks it and fails with -211003 and an empty message.
     */
    private IRetrofit retrofit;
    /**
     * Prepended to a BDLocationException code string to form an int error code, for example code
     * "12" becomes "-2112" and then -2112.
     */
    public static final String LOCATION_PREFIX = "-21";
    /**
     * Builds the Retrofit client once, against the channel's server URL, and logs that URL.
     */
    public LocationServiceCom() {
        IRetrofitService retrofitService =
                (IRetrofitService) ModuleManager.INSTANCE.getService(IRetrofitService.class);
        if (retrofitService != null) {
            retrofit = retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
            logUtil.d("LocationServiceCom", "retrofit uri: " + ChannelConstants.GSDK_SERVER_URL);
        }
    }

    /**
     * Keeps the application context rather than the Application itself, and hands it to
     * BDLocationConfig.init.
     */
    public void initLocationSDK(Application application) {
        mContext = application.getApplicationContext();
        BDLocationConfig.init(mContext);
        logUtil.i("LocationServiceCom", "initLocationSDK:" + application);
    }

    /**
     * Requests location permissions and, once granted, takes a fix through the LbsCallback
     * overload of getLocationPoint, which returns a converted Location inside a
     * LocationDataResult.
     */
    @Override
    public void requestAndUpdateCurrentLocation(Activity activity,
            final LbsCallback<LocationDataResult> callback) {
        // The permission set depends on the API level; see getLocationPermissions.
        String[] locationPermissions = getLocationPermissions();
        LocationPermissionUtil.INSTANCE.checkAndRequest(activity,
                locationPermissions, ((b, s) -> {
                    if (b) {
                        // Because callback is an LbsCallback<LocationDataResult>, this resolves to
                        // the second getLocationPoint overload, not the LocationCallback one.
                        getLocationPoint(callback);
                    } else {
                        // 权限未全部授权
                        callback.onFailed(new ErrorRep(-211001,
                                "please enable gps-related permissions, includes "
                                        + "READ_EXTERNAL_STORAGE"
                                        + " and ACCESS_FINE_LOCATION"));
                    }
                    return null;
                }));
    }

    /**
     * On Android 9 (API 28, P) and above both fine and coarse location are requested; below that
     * only fine location, so an API 27 device is asked for one permission.
     */
    private String[] getLocationPermissions() {
        String[] locationPermissions;
        // android 9.0以上
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            locationPermissions = new String[] {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
        } else {
            locationPermissions =
                    new String[] { Manifest.permission.ACCESS_FINE_LOCATION };
        }
        return locationPermissions;
    }

    /**
     * Returns null when ILocationCommonService isn't registered; otherwise whatever its
     * getLocationByIpSync gives for the context.
     */
    @Override
    public Location getLocationByIp(Context context) {
        Location location = null;
        ILocationCommonService locationCommonService =
                (ILocationCommonService) ModuleManager.INSTANCE.getService(ILocationCommonService.class);
        if (locationCommonService != null) {
            location = locationCommonService.getLocationByIpSync(context);
        }
        return location;
    }

    /**
     * Context-based overload that delegates to ILocationCommonService; distinct from the protected
     * BDLocation overload further down, which converts a fix.
     */
    @Override
    public Location getLocationInfo(Context context) {
        Location location = null;
        ILocationCommonService locationCommonService =
                (ILocationCommonService) ModuleManager.INSTANCE.getService(ILocationCommonService.class);
        if (locationCommonService != null) {
            location = locationCommonService.getLocationInfo(context);
        }
        return location;
    }

    /**
     * Runs in order: argument check, permission request, GPS check, login check, fix, then an
     * async upload of one point built from the fix and the caller's key and properties.
     */
    @Override
    public void reportPoiData(final Activity context, final String dataSet,
            final String primaryKey,
            final Map<String, String> properties, final LbsCallback<NoDataResult> callback) {
        logUtil.d("reportPoiData", "dataSet: " + dataSet + " primaryKey: " + primaryKey
                + " properties:"
                + LocationUtilKt.map2String(properties));
        // TextUtils.isEmpty treats null like "", so a null dataSet or primaryKey also ends here
        // with -211007; properties is not checked.
        if (TextUtils.isEmpty(dataSet) || TextUtils.isEmpty(primaryKey)) {
            // 不满足需要的数据
            callback.onFailed(new ErrorRep(-211007,
                    "dataSet or primaryKey should not be empty"));
            return;
        }
        // check the location permission
        checkGPSPermission(context, new LocPermCallback() {
            @Override
            public void locPermGranted() {

                // checkGPSOpen returns true when the GPS provider is disabled, so true means
                // failing here with -211002.
                if (checkGPSOpen(context)) { //gps未打开
                    callback.onFailed(new ErrorRep(-211002,
                            "please open gps"));
                    return;
                }
                // 检查登录态
                if (TextUtils.isEmpty(((IGameSdkConfigService) ModuleManager.INSTANCE.getService(
                        IGameSdkConfigService.class)).getUniqueId())) {
                    callback.onFailed(new ErrorRep(-211004,
                            "please login"));
                    return;
                }
                // 校验完成，直接上报
                getLocationPoint(new LocationCallback() {
                    @Override
                    public void onGetLocation(BDLocation location) {
                        // The list always holds exactly one point, the device's current position
                        // tagged with primaryKey and properties.
                        List<Point> points = new ArrayList();
                        // LatLng is built longitude first, then latitude, here and in
                        // getNearPoiRequest; keep that order when adding call sites.
                        LatLng latLng = new LatLng(location.getLongitude(),
                                location.getLatitude());
                        Point point = new Point(primaryKey, properties, latLng);
                        points.add(point);
                        // The app id and access token are read when the fix arrives, not when
                        // reportPoiData was called.
                        ReportDataRequest dataRequest = new ReportDataRequest(dataSet,
                                ((IMainInternalService) ModuleManager.INSTANCE.getService(
                                        IMainInternalService.class)).getSdkConfig().appId,
                                ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(
                                        IGameSdkConfigService.class)).getAccessToken(),
                                points);
                        logUtil.d("reportPoiData", String.valueOf(dataRequest));
                        // Checked only after a fix has been taken, so a missing Retrofit client
                        // still costs one location request.
                        if (retrofit == null) {
                            callback.onFailed(new ErrorRep(-211003, ""));
                            return;
                        }
                        // A new API proxy is created per call and the request is enqueued, so the
                        // response arrives through the callback below.
                        retrofit.create(Request.class)
                                .reportPOIData(dataRequest)
                                .enqueue(new Callback<Response<Object>>() {
                                    @Override
                                    public void onResponse(Call<Response<Object>> call,
                                            SsResponse<Response<Object>> response) {
                                        if (response != null) {
                                            logUtil.d("reportPoiData",
                                                    response.body() + ";" + response.errorBody());
                                        }
                                        // Success needs both an HTTP success status and a body
                                        // code of 0; a body code of 0 yields NoDataResult carrying
                                        // that code and the server message.
                                        if (response != null && response.isSuccessful()) {
                                            if (response.body().code == 0) {
                                                callback.onSuccess(
                                                        new NoDataResult(response.body().code,
                                                                response.body().message));
                                            } else {
                                                // Code and message are concatenated with no
                                                // separator, for example code 7 and message "bad"
                                                // give "7bad", reported under -211006.
                                                callback.onFailed(
                                                        new ErrorRep(-211006, response.body().code
                                                                + response.body().message));
                                            }
                                        } else {
                                            // Any non-successful HTTP response is reported as
                                            // -211006 with its status code.
                                            callback.onFailed(new ErrorRep(
                                                    -211006,
                                                    "report data failed,http status:" + response.code()));
                                        }
                                    }

                                    // Transport failures, as opposed to error responses, are
                                    // logged and mapped to -211003.
                                    @Override
                                    public void onFailure(Call<Response<Object>> call,
                                            Throwable t) {
                                        logUtil.w("reportPoiData", String.valueOf(t), null);
                                        callback.onFailed(new ErrorRep(-211003
                                                , "network abnormal,request failed"));
                                    }
                                });
                    }

                    @Override
                    public void onFailed(String msg) {
                        logUtil.w("reportPoiData", msg, null);
                        callback.onFailed(new ErrorRep(-211005,
                                "get location failed:" + msg));
                    }
                });
            }

            @Override
            public void locPermNotGranted() {
                // 权限未全部授权
                callback.onFailed(new ErrorRep(-211001,
                        "please enable gps-related permissions, includes "
                                + "READ_EXTERNAL_STORAGE"
                                + " and ACCESS_FINE_LOCATION"));
            }
        });
    }

    /**
     * Creates a fresh client per call, so overlapping requests don't share state; the client is
     * final so the anonymous callback can stop it.
     */
    private void getLocationPoint(final LocationCallback locationCallback) {
        final BDLocationClient locationClient = new BDLocationClient("projectG-lbs");
        locationClient.setLocationMode(2).
                /* 超时时长 */
                        setLocationTimeOut(LOCATION_TIMEOUT).getLocation(
                (new BDLocationClient.Callback() {
                    @Override
                    public void onLocationChanged(@Nullable BDLocation bdLocation) {
                        // The raw result is logged before the null check, so a null fix is logged
                        // as "null".
                        logUtil.d("getLocationPoint1", String.valueOf(bdLocation));
                        IMainInternalService service = (IMainInternalService) ModuleManager.INSTANCE.getService(
                                IMainInternalService.class);
                        if (service != null) {
                            // Results are delivered from the executor that IMainInternalService
                            // returns for 3, not from the thread the location client calls back
                            // on.
                            service.getExecutor(3).execute(new Runnable() {
                                @Override
                                public void run() {
                                    // A null fix counts as failure and is reported with a fixed
                                    // message instead of reaching onGetLocation.
                                    if (bdLocation == null) {
                                        locationCallback.onFailed("get location failed");
                                    } else {
                                        locationCallback.onGetLocation(bdLocation);
                                    }
                                }
                            });
                        }
                        // The client is stopped right after the result is posted, without waiting
                        // for the runnable to run.
                        locationClient.stopLocation();
                    }

                    // Unlike the other overload, this one posts the failure first and stops the
                    // client afterwards.
                    @Override public void onError(@Nullable BDLocationException e) {
                        if (e != null) {
                            logUtil.d("getLocationPoint1:error", String.valueOf(e.getMessage()));
                        }
                        IMainInternalService service = (IMainInternalService) ModuleManager.INSTANCE.getService(
                                IMainInternalService.class);
                        if (service != null){
                            service.getExecutor(3)
                                    .execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (e != null) {
                                                locationCallback.onFailed(e.getDetailMessage());
                                            } else {
                                                // A null exception yields the literal message
                                                // "null", which reportPoiData turns into "get
                                                // location failed:null".
                                                locationCallback.onFailed("null");
                                            }
                                        }
                                    });
                        }
                        locationClient.stopLocation();
                    }
                }));
    }

    /**
     * Same one-shot request as the LocationCallback overload, but it converts the fix with
     * getLocationInfo and reports straight to the public LbsCallback.
     */
    private void getLocationPoint(final LbsCallback<LocationDataResult> callback) {
        BDLocationClient client = new BDLocationClient("projectG-lbs");
        client.setLocationMode(2).setLocationTimeOut(LOCATION_TIMEOUT).getLocation(
                new BDLocationClient.Callback() {
                    @Override public void onLocationChanged(@Nullable BDLocation bdLocation) {
                        logUtil.d("getLocationPoint2", String.valueOf(bdLocation));
                        IMainInternalService service = (IMainInternalService) ModuleManager.INSTANCE.getService(
                                IMainInternalService.class);
                        if (service != null) {
                            service.getExecutor(3).execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (bdLocation != null) {
                                        // Goes through the protected getLocationInfo hook, so a
                                        // subclass can change how a BDLocation becomes a Location.
                                        Location location = getLocationInfo(bdLocation);
                                        // The result code is always 0 on this path.
                                        callback.onSuccess(
                                                new LocationDataResult(0, location));
                                    } else {
                                        // A null fix is reported as -211003 with the network
                                        // message rather than as a location failure.
                                        callback.onFailed(
                                                new ErrorRep(-211003
                                                        , "network abnormal,request failed"));
                                    }
                                }
                            });
                        }
                        client.stopLocation();
                    }

                    @Override public void onError(@Nullable BDLocationException e) {
                        if (e != null) {
                            logUtil.d("getLocationPoint2:error", String.valueOf(e.getMessage()));
                        }

                        // The client is stopped before the failure is posted here.
                        client.stopLocation();
                        IMainInternalService service = (IMainInternalService) ModuleManager.INSTANCE.getService(
                                IMainInternalService.class);
                        if (service != null){
                            service.getExecutor(3).execute(
                                    new Runnable() {
                                        @Override public void run() {
                                            if (e != null) {
                                                // Default code, kept when the exception has no code
                                                // or the built string isn't a valid int.
                                                int error = -211005;
                                                if(!TextUtils.isEmpty(e.getCode())){
                                                    try{
                                                        // For example code "12" gives -2112; a non-numeric
                                                        // code, or one long enough to overflow int, throws
                                                        // NumberFormatException, which is caught, so -211005
                                                        // stays.
                                                        error = Integer.parseInt(LOCATION_PREFIX + e.getCode());
                                                    }catch (Exception exception){

                                                    }

                                                }
                                                callback.onFailed(new ErrorRep(
                                                        error,
                                                        e.getDetailMessage()));
                                            } else {
                                                // A null exception falls back to -211005 with a
                                                // fixed message.
                                                callback.onFailed(new ErrorRep(
                                                        -211005,
                                                        "get location failed"));
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Overridable hook that must return a non-null Location; by default it copies fields in
     * bdLocationToLocation.
     */
    @NotNull protected Location getLocationInfo(BDLocation bdLocation) {
        return bdLocationToLocation(bdLocation);
    }

    /**
     * bdlocation转 gsdk location
     */
    protected Location bdLocationToLocation(BDLocation bdLocation) {
        // Always builds a new Location, copying names, codes, the disputed flag, coordinates and
        // ASCII names from the fix.
        Location location = new Location();
        location.setCountry(bdLocation.getCountry());
        location.setCountryCode(bdLocation.getCountryCode());
        // The province field is filled from the administrative area, and its ASCII form below from
        // the subdivision ASCII name.
        location.setProvince(bdLocation.getAdministrativeArea());
        location.setCity(bdLocation.getCity());
        location.setDistrict(bdLocation.getDistrict());
        location.setDisputed(bdLocation.getIsDisputed());
        location.setLatitude(bdLocation.getLatitude());
        location.setLongitude(bdLocation.getLongitude());

        location.setCountryAsci(bdLocation.getCountryAsciName());
        location.setProvinceAsci(bdLocation.getSubdivisionAsciName());
        location.setCityAsci(bdLocation.getCityAsciName());
        location.setDistrictAsci(bdLocation.getDistrictAsciName());

        // The four geo-name ids are copied only when the main service's whitelist check passes;
        // otherwise they stay at the Location's defaults.
        if(gameWhiteList()){
            //白名单游戏
            location.setCountryGeoNameId(bdLocation.getCountryId());
            location.setAdministrativeAreaGeoNameId(bdLocation.getSubdivisionId());
            location.setCityGeoNameId(bdLocation.getCityId());
            location.setDistrictGeoNameId(bdLocation.getDistrictId());
        }
        return location;
    }

    /**
     * Requires dataSet, permissions, an enabled GPS provider and a login, then queries around the
     * device's current fix; distances, num and filterList are passed through unchecked.
     */
    @Override
    public void getNearPoiData(Activity context, String dataSet, double minDistance,
            double maxDistance,
            int num, List<PoiFilter> filterList, LbsCallback<NearPoiDataResult> callback) {

        logUtil.d("getNearPoiData",
                "dataSet:" + dataSet + " min:" + minDistance + " max:" + maxDistance + " num:" + num
                        + " filter:" + filterList);

        // Only dataSet is validated here; a null dataSet also fails, since TextUtils.isEmpty
        // treats it as empty.
        if (TextUtils.isEmpty(dataSet)) {
            // 不满足需要的数据
            callback.onFailed(new ErrorRep(-211007,
                    "dataSet should not be empty"));
            return;
        }

        checkGPSPermission(context, new LocPermCallback() {
            @Override
            public void locPermGranted() {

                // Same inverted check as in reportPoiData: true means GPS is off.
                if (checkGPSOpen(context)) { //gps未打开
                    callback.onFailed(new ErrorRep(-211002,
                            "please open gps"));
                    return;
                }

                if (TextUtils.isEmpty(((IGameSdkConfigService) ModuleManager.INSTANCE.getService(
                        IGameSdkConfigService.class)).getUniqueId())) {
                    callback.onFailed(new ErrorRep(-211004,
                            "please login"));
                    return;
                }

                getLocationPoint(new LocationCallback() {
                    @Override
                    public void onGetLocation(BDLocation location) {
                        logUtil.d("getNearPoiData", String.valueOf(location));

                        // The fix's coordinates take the place of caller-supplied ones, and the
                        // query is enqueued from the executor thread that delivered the fix.
                        getNearPoiRequest(dataSet, minDistance, maxDistance,
                                location.getLongitude(),
                                location.getLatitude(), num, filterList, callback);
                    }

                    @Override
                    public void onFailed(String msg) {
                        // Location failures use -211005 with the client's message appended, as in
                        // reportPoiData.
                        callback.onFailed(new ErrorRep(-211005,
                                "get location failed:" + msg));
                    }
                });
            }

            @Override
            public void locPermNotGranted() {
                // 权限未全部授权
                callback.onFailed(new ErrorRep(-211001,
                        "please enable gps-related permissions, includes "
                                + "READ_EXTERNAL_STORAGE"
                                + " and ACCESS_FINE_LOCATION"));
            }
        });
    }

    /**
     * Coordinate-based overload: no permission, GPS, login or dataSet check happens before the
     * request is sent.
     */
    @Override
    public void getNearPoiData(String dataSet, double minDistance, double maxDistance,
            double longitude,
            double latitude, int num, List<PoiFilter> filterList,
            LbsCallback<NearPoiDataResult> callback) {
        getNearPoiRequest(dataSet, minDistance, maxDistance, longitude, latitude, num, filterList, callback);
    }

    /**
     * Shared by both getNearPoiData overloads; builds the request and maps the server's answer to
     * NearPoiDataResult or an -211008 error.
     */
    private void getNearPoiRequest(String dataSet, double minDistance, double maxDistance,
             double longitude,
            double latitude, int num, List<PoiFilter> filterList,
            LbsCallback<NearPoiDataResult> callback) {
        // GetNearRequest takes maxDistance before minDistance, the reverse of this method's
        // parameter order, so swapping them here would change the query's range.
        GetNearRequest getNearRequest = new GetNearRequest(dataSet,
                ((IMainInternalService) ModuleManager.INSTANCE.getService(
                        IMainInternalService.class)).getSdkConfig().appId,
                ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(
                        IGameSdkConfigService.class)).getAccessToken(),
                maxDistance, minDistance, num,
                new LatLng(longitude, latitude), filterList);

        // Checked after the request object is built, so the app id and token services are still
        // dereferenced when Retrofit is missing.
        if (retrofit == null) {
            callback.onFailed(new ErrorRep(-211003, ""));
            return;
        }
        retrofit.create(Request.class)
                .getPOIDataList(getNearRequest)
                .enqueue(new Callback<Response<NearPoiDataResult>>() {
                    @Override
                    public void onResponse(Call<Response<NearPoiDataResult>> call,
                            SsResponse<Response<NearPoiDataResult>> response) {
                        if (response != null) {
                            logUtil.d("getNearPoiData",
                                    response.body() + " " + response.errorBody());
                        }
                        if (response != null && response.isSuccessful()) {
                            // On body code 0 the server's data object is handed to the caller
                            // unchanged, with no wrapping NoDataResult.
                            if (response.body().code == 0) {
                                callback.onSuccess(response.body().data);
                            } else {
                                // Server-side errors give -211008 with code and message
                                // concatenated, for example 3 and "x" give "3x".
                                callback.onFailed(new ErrorRep(-211008,
                                        response.body().code +
                                                response.body().message));
                            }
                        } else {
                            // A non-successful HTTP response reports its status under the same
                            // -211008 code.
                            callback.onFailed(new ErrorRep(-211008,
                                    "get near poi data failed,http status:" + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<NearPoiDataResult>> call, Throwable t) {
                        logUtil.d("getNearPoiData", String.valueOf(t));
                        // Transport failures map to -211003, as in the other network calls.
                        callback.onFailed(new ErrorRep(-211003
                                , "network abnormal,request failed"));
                    }
                });
    }

    /**
     * Needs no permission, GPS check or fix; it validates arguments and the login, then asks the
     * server to remove the given keys from dataSet.
     */
    @Override
    public void deletePoiPoint(String dataSet, List<String> primaryKeys,
            LbsCallback<NoDataResult> callback) {
        logUtil.d("deletePoiPoint", "dataSet:" + dataSet + " primary:" + primaryKeys);

        // A null or empty key list fails with -211007; the keys themselves, including duplicates
        // or empty strings, are sent as given.
        if (TextUtils.isEmpty(dataSet) || primaryKeys == null || primaryKeys.size() <= 0) {
            // 不满足需要的数据
            callback.onFailed(new ErrorRep(-211007,
                    "dataSet and primaryKeys should not be empty"));
            return;
        }
        // Same login rule as the other POI calls: a non-empty unique id is required, otherwise
        // -211004.
        if (TextUtils.isEmpty(((IGameSdkConfigService) ModuleManager.INSTANCE.getService(
                IGameSdkConfigService.class)).getUniqueId())) {
            callback.onFailed(new ErrorRep(-211004,
                    "please login"));
            return;
        }
        DelDataRequest delDataRequest = new DelDataRequest(dataSet,
                ((IMainInternalService) ModuleManager.INSTANCE.getService(
                        IMainInternalService.class)).getSdkConfig().appId,
                ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(
                        IGameSdkConfigService.class)).getAccessToken(),
                primaryKeys);
        // As in getNearPoiRequest, the request is built before the Retrofit check.
        if (retrofit == null) {
            callback.onFailed(new ErrorRep(-211003, ""));
            return;
        }
        retrofit.create(Request.class)
                .deletePOIData(delDataRequest)
                .enqueue(new Callback<Response<Object>>() {
                    @Override
                    public void onResponse(Call<Response<Object>> call,
                            SsResponse<Response<Object>> response) {
                        if (response != null) {
                            logUtil.d("deletePoiPoint", String.valueOf(response.body()));
                        }
                        if (response != null && response.isSuccessful()) {
                            // Body code 0 means success and is reported as NoDataResult with the
                            // server's code and message.
                            if (response.body().code == 0) {
                                callback.onSuccess(new NoDataResult(response.body().code,
                                        response.body().message));
                            } else {
                                // Server errors map to -211009 with code and message joined
                                // without a separator.
                                callback.onFailed(new ErrorRep(-211009,
                                        response.body().code +
                                                response.body().message));
                            }
                        } else {
                            // Non-successful HTTP responses map to -211009 with the status code.
                            callback.onFailed(
                                    new ErrorRep(-211009, "delete poi data failed,http status:" + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<Object>> call, Throwable t) {
                        logUtil.d("deletePoiPoint", String.valueOf(t));
                        // Transport failures map to -211003.
                        callback.onFailed(new ErrorRep(-211003
                                , "network abnormal,request failed"));
                    }
                });
    }

    /**
     * 检查gps是否未开启，未开启时返回true
     */
    private boolean checkGPSOpen(Activity activity) {
        // Only the GPS provider is queried, so an enabled network provider alone still counts as
        // GPS off.
        boolean ret = ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        logUtil.i("checkGPSOpen", "open: " + !ret);
        return !ret;
    }

    /**
     * Uses the same permission set as requestAndUpdateCurrentLocation and turns the granted flag
     * into one of the two LocPermCallback methods; the second lambda argument is ignored.
     */
    private void checkGPSPermission(Activity activity, LocPermCallback permCallback) {
        String[] locationPermissions = getLocationPermissions();
        LocationPermissionUtil.INSTANCE.checkAndRequest(activity,
                locationPermissions, ((b, s) -> {
                    if (b) {
                        permCallback.locPermGranted();
                    } else {
                        // 权限未全部授权
                        permCallback.locPermNotGranted();
                    }
                    return null;
                }));
    }

    /**
     * Fetches the app settings and, for each key present in the locationsdk object, pushes its
     * value into BDLocationConfig; keys that are absent leave the current config as it is.
     */
    protected void requestLocationSetting() {
        IGsdkSettingsService settingsService =
                (IGsdkSettingsService) ModuleManager.INSTANCE.getService(
                        IGsdkSettingsService.class);
        // Settings are requested with a null argument to initAPPSettings and handled in the
        // callback; a null settings object ends processing.
        settingsService.initAPPSettings(null)
                .requestAPPSettings(settings -> {
                    if (settings == null) {
                        return;
                    }
                    logUtil.d("requestLocationSetting", String.valueOf(settings));
                    try {
                        // getJSONObject throws JSONException when the key is missing or isn't an
                        // object; the catch below logs it and nothing is applied.
                        JSONObject locationSettings = settings.getJSONObject(SETTINGS_ID);
                        if (locationSettings == null) {
                            return;
                        }
                        Timber.tag(TAG).i(locationSettings.toString());

                        // 上报设置
                        if (locationSettings.has(REPORT_AT_START)) {
                            BDLocationConfig.setUpload(
                                    locationSettings.optInt(REPORT_AT_START) == 1);
                        }
                        if (locationSettings.has(REPORT_POI_MAX)) {
                            BDLocationConfig.setUploadPoi(
                                    locationSettings.optInt(REPORT_POI_MAX) == 1);
                        }
                        if (locationSettings.has(REPORT_INTERVAL_SECONDS)) {
                            // The value is in seconds and multiplied by 1000, for example 300
                            // becomes 300000.
                            BDLocationConfig.setUploadInterval(
                                    locationSettings.optLong(REPORT_INTERVAL_SECONDS) * 1000);
                        }
                        if (locationSettings.has(REPORT_DEVICE_INFO)) {
                            BDLocationConfig.setUploadMccAndSystemRegionInfo(
                                    locationSettings.optInt(REPORT_DEVICE_INFO) == 1);
                        }
                        if (locationSettings.has(REPORT_BSS_MAX)) {
                            BDLocationConfig.setUploadBaseSite(
                                    locationSettings.optInt(REPORT_BSS_MAX) == 1);
                        }
                        if (locationSettings.has(REPORT_WIFI_MAX)) {
                            // The Wi-Fi count is passed through as an int, not as a flag.
                            BDLocationConfig.setWifiNum(
                                    locationSettings.optInt(REPORT_WIFI_MAX));
                        }
                        if (locationSettings.has(REPORT_GPS)) {
                            BDLocationConfig.setIsUploadGPS(
                                    locationSettings.optInt(REPORT_GPS) == 1);
                        }
                        if (locationSettings.has(REPORT_DEVICE_INFO_AT_START)) {
                            BDLocationConfig.setReportAtStart(
                                    locationSettings.optInt(REPORT_DEVICE_INFO_AT_START) == 1);
                        }
                    } catch (JSONException e) {
                        // A JSON error aborts the remaining keys, but settings applied before it
                        // stay applied.
                        Timber.tag(TAG).d(e);
                    }
                });
    }

    /**
     * Asks IMainInternalService on every call, so the whitelist result is never cached in this
     * class.
     */
    private boolean gameWhiteList(){
        return ((IMainInternalService) ModuleManager.INSTANCE.getService(
                IMainInternalService.class)).geoNameIdWhiteList();
    }

}
