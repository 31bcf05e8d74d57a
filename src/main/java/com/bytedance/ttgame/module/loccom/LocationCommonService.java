/*
 * Asks the gsdk server where the device's IP address is, turns the answer's place into a Location
 * and caches it as JSON in private shared preferences. Both lookups build the same request through
 * request(), and every successful answer passes through keep(), which rewrites the cached entry.
 * The asynchronous lookup reports each failure through the callback, giving the HTTP status, the
 * server's code or NETWORK_ERROR. The synchronous one returns null for every failure.
 * getLocationInfo makes no network call and reads only the cache.
 */
package com.bytedance.ttgame.module.loccom;

import android.content.Context;

import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService;
import com.bytedance.ttgame.module.loccom.api.callback.LocationCallback;
import com.bytedance.ttgame.sdk.module.location.model.Location;
import com.google.gson.Gson;

import java.util.Locale;

/**
 * Where the player is, by the IP address, from the gsdk server. The last place found is kept (in
 * the shared preferences "gsdk_location_common"), and getLocationInfo answers it (null before the
 * first). GeoName ids are kept only for games on the GeoName id white list.
 */
public class LocationCommonService implements ILocationCommonService {
    static final String PREFS = "gsdk_location_common";
    static final String KEY_LOCATION = "location";
    /**
     * The failure code passed to onFailed when the call fails with no answer at all.
     */
    static final int NETWORK_ERROR = -1;
    private static final Gson GSON = new Gson();

    @Override
    public Location getLocationInfo(Context context) {
        String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LOCATION, null);
        // Malformed saved JSON makes Gson's fromJson throw here; this method does not catch it.
        return saved == null ? null : GSON.fromJson(saved, Location.class);
    }

    @Override
    public void getLocationByIp(Context context, LocationCallback<Location> locationCallback) {
        request().enqueue(new Callback<IpLocationResponse>() {
            @Override
            public void onResponse(Call<IpLocationResponse> call, SsResponse<IpLocationResponse> response) {
                IpLocationResponse body = response.body();
                // A null body means no usable answer, such as an HTTP error. The HTTP status
                // becomes the code, so a 503 reaches onFailed(503, "server answered 503").
                if (body == null) {
                    locationCallback.onFailed(response.code(), "server answered " + response.code());
                } else if (body.code != 0) {
                    locationCallback.onFailed(body.code, body.message);
                } else {
                    locationCallback.onSuccess(keep(context, body.data));
                }
            }

            @Override
            public void onFailure(Call<IpLocationResponse> call, Throwable throwable) {
                // String.valueOf gives the throwable's toString: its class name and, if there is
                // one, its message.
                locationCallback.onFailed(NETWORK_ERROR, String.valueOf(throwable));
            }
        });
    }

    @Override
    public Location getLocationByIpSync(Context context) {
        try {
            // execute blocks the calling thread until the answer arrives, so this must not run on
            // the main thread.
            IpLocationResponse body = request().execute().body();
            // A missing body and a nonzero code both give null, with nothing cached.
            return body == null || body.code != 0 ? null : keep(context, body.data);
        } catch (Exception e) {
            // Network errors and parse errors also give null, so the caller cannot tell one
            // failure cause from another.
            return null;
        }
    }

    private static Call<IpLocationResponse> request() {
        IpLocationApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(IpLocationApi.class);
        // Both query values come from the default locale. For English (United States), region is
        // "US" and language is "en-US". A locale with no country sends an empty region.
        Locale locale = Locale.getDefault();
        return api.locate(locale.getCountry(), locale.toLanguageTag());
    }

    /**
     * Copies the place field by field, then replaces the single saved entry. apply updates the
     * preferences in memory at once and writes the file in the background.
     */
    private static Location keep(Context context, IpLocationResponse.Place place) {
        Location location = new Location();
        location.setCountry(place.country);
        location.setCountryCode(place.countryCode);
        location.setProvince(place.province);
        location.setCity(place.city);
        location.setDistrict(place.district);
        location.setDisputed(place.isDisputed);
        location.setLatitude(place.latitude);
        location.setLongitude(place.longitude);
        location.setCountryAsci(place.countryAsci);
        location.setProvinceAsci(place.provinceAsci);
        location.setCityAsci(place.cityAsci);
        location.setDistrictAsci(place.districtAsci);
        // Without the white list the four ids stay at Location's defaults, and the cached JSON
        // lacks them too.
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).geoNameIdWhiteList()) {
            location.setCountryGeoNameId(place.countryGeoNameId);
            location.setAdministrativeAreaGeoNameId(place.administrativeAreaGeoNameId);
            location.setCityGeoNameId(place.cityGeoNameId);
            location.setDistrictGeoNameId(place.districtGeoNameId);
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_LOCATION, GSON.toJson(location)).apply();
        return location;
    }
}
