/*
 * Fetches two sets of settings from the same endpoint: the SDK's under caller name gsdk, and the
 * app's with no caller name. Each request carries the query parameters given to its init call.
 * Each request replaces its stored settings only when a usable answer arrives, and passes the
 * answer, or null, to the caller's callback; a failed fetch leaves the previous settings in place.
 * Init and request methods return this so they can be chained.
 */
package com.bytedance.ttgame.main.internal.settings;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * IGsdkSettingsService: the SDK's settings (caller gsdk) and the app's own settings, fetched from
 * the settings service of the gsdk host. The init calls give the extra query parameters of each
 * request; the last settings fetched are kept for the getters (null before the first).
 */
public class GsdkSettingsService implements IGsdkSettingsService {
    private static final String TAG = "GsdkSettingsService";
    static final String SDK_CALLER = "gsdk";

    private volatile Map<String, Object> sdkParams = new HashMap<>();
    private volatile Map<String, Object> appParams = new HashMap<>();
    private volatile JSONObject sdkSettings;
    private volatile JSONObject appSettings;

    @Override
    public IGsdkSettingsService initSDKSettings(Map<String, Object> params) {
        // The map is copied, so later changes by the caller do not reach the next request; a null
        // map means no extra parameters.
        sdkParams = params != null ? new HashMap<>(params) : new HashMap<>();
        return this;
    }

    @Override
    public IGsdkSettingsService initAPPSettings(Map<String, Object> params) {
        appParams = params != null ? new HashMap<>(params) : new HashMap<>();
        return this;
    }

    @Override
    public IGsdkSettingsService requestSDKSettings(SettingsUpdateCallback requestCallback) {
        // The parameters are read at call time, so initSDKSettings must come first for its
        // parameters to be sent.
        request(SDK_CALLER, sdkParams, settings -> {
            if (settings != null) {
                sdkSettings = settings;
            }
            if (requestCallback != null) {
                requestCallback.onSettingsUpdate(settings);
            }
        });
        return this;
    }

    @Override
    public IGsdkSettingsService requestAPPSettings(SettingsUpdateCallback requestCallback) {
        // A null caller leaves out caller_name, which asks for the app's settings.
        request(null, appParams, settings -> {
            if (settings != null) {
                appSettings = settings;
            }
            if (requestCallback != null) {
                requestCallback.onSettingsUpdate(settings);
            }
        });
        return this;
    }

    @Override
    public JSONObject getAPPSettings() {
        return appSettings;
    }

    @Override
    public JSONObject getSDKSettings() {
        return sdkSettings;
    }

    /** Answers the settings, or null when the request or the service failed (on the main thread). */
    private void request(String caller, Map<String, Object> params, SettingsUpdateCallback answer) {
        // A new service is built from the main internal service's Retrofit on each request.
        SettingsApi api = ModuleManager.INSTANCE.getService(IMainInternalService.class).getRetrofit().create(SettingsApi.class);
        api.fetchSettings(true, caller, params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, SsResponse<JsonObject> response) {
                answer.onSettingsUpdate(settingsOf(response));
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                Timber.tag(TAG).w(throwable, "settings of %s not fetched", caller);
                answer.onSettingsUpdate(null);
            }
        });
    }

    private static JSONObject settingsOf(SsResponse<JsonObject> response) {
        JsonObject body = response.isSuccessful() ? response.body() : null;
        JsonElement message = body != null ? body.get("message") : null;
        // The body must have a primitive message equal to success, in any letter case. Example:
        // {"message":"Success","data":{"settings":{"x":1}}} gives {"x":1}, while a body with no
        // data.settings object gives null.
        if (message == null || !message.isJsonPrimitive() || !"success".equalsIgnoreCase(message.getAsString())) {
            return null;
        }
        JsonElement data = body.get("data");
        JsonElement settings = data != null && data.isJsonObject() ? data.getAsJsonObject().get("settings") : null;
        if (settings == null || !settings.isJsonObject()) {
            return null;
        }
        try {
            // The Gson tree is turned into an org.json object through its JSON text.
            return new JSONObject(settings.toString());
        } catch (JSONException e) {
            return null;
        }
    }
}
