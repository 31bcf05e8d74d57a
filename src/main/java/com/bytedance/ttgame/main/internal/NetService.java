package com.bytedance.ttgame.main.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.net.INetworkClient;
import com.bytedance.ttgame.rocketapi.BuildConfig;
import com.ss.android.common.applog.NetUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * INetService: the client UUID (the visitor's device identity on the SDK's servers, kept across
 * restarts) and the common parameters of the SDK's requests.
 */
public class NetService implements INetService {
    private static final String PREFS = "gsdk_net";
    private static final String KEY_CLIENT_UUID = "client_uuid";

    @Override
    public String createNewUUID() {
        return UUID.randomUUID().toString();
    }

    @Override
    public void setClientUUID(String uuid) {
        prefs().edit().putString(KEY_CLIENT_UUID, uuid).apply();
    }

    @Override
    public String getClientUUID() {
        return prefs().getString(KEY_CLIENT_UUID, null);
    }

    /**
     * The url with the common parameters in its query, for GET and POST alike: applog's (ids, app,
     * device) and the SDK's (sdk_version, sdk_app_id). Parameters the url has already stay as they
     * are; the headers are left alone.
     */
    @Override
    public String addCommonParams(String urlUnEscape, boolean postMethod, Map<String, String> headers) {
        Map<String, String> params = new HashMap<>();
        NetUtil.putCommonParams(params, true);
        boolean isCn = BuildConfig.FLAVOR.startsWith("cn");
        params.put("sdk_version", BuildConfig.VERSION_NAME);
        params.put("sdk_app_id", String.valueOf(isCn ? IGameSdkConfigService.DOMESTIC_AID : IGameSdkConfigService.OVERSEA_AID));
        Uri uri = Uri.parse(urlUnEscape);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (uri.getQueryParameter(param.getKey()) == null) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build().toString();
    }

    @Override
    public INetworkClient newTTLogNetworkClient(Context context) {
        return new INetworkClient() {
        };
    }

    private SharedPreferences prefs() {
        return ModuleManager.INSTANCE.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
