/*
 * Each registration builds a fresh Retrofit service for the gsdk server URL and sends the device
 * id with the experiment's symbol, remark, group and version. The answer lands in a concurrent map
 * keyed by symbol, which getExperimentValue reads. Sticky registrations also write the answer to
 * the preferences, so a registration at the next launch can seed the map before its request. A
 * later answer for the same symbol replaces the earlier one.
 */
package com.bytedance.ttgame.module.abtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.abtest.api.ABSettingUpdateListener;
import com.bytedance.ttgame.module.abtest.api.IABTestService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AB experiments: registering one asks the gsdk server for the device's value in the background;
 * until it arrives getExperimentValue answers "" (or, for a sticky experiment, the value kept from
 * an earlier launch in the shared preferences "gsdk_abtest"). A registration without a symbol is
 * logged and ignored.
 */
public class ABTestService implements IABTestService {
    static final String PREFS = "gsdk_abtest";

    private final Map<String, String> values = new ConcurrentHashMap<>();

    @Override
    public void registerExperiment(String symbol, String remark, String group, String version) {
        // The four-argument form is the non-sticky one.
        registerExperiment(symbol, remark, group, version, false);
    }

    @Override
    public void registerExperiment(String symbol, String remark, String group, String version, boolean sticky) {
        if (TextUtils.isEmpty(symbol)) {
            Log.w(TAG, "an experiment needs a symbol");
            return;
        }
        IMainInternalService main = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        SharedPreferences prefs = main.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (sticky && prefs.contains(symbol)) {
            // Seeded before the request, so a failed or slow fetch still leaves last launch's
            // value in place.
            values.put(symbol, prefs.getString(symbol, ""));
        }
        ABTestApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(ABTestApi.class);
        api.register(main.getDeviceId(), symbol, remark, group, version).enqueue(new Callback<ExperimentResponse>() {
            @Override
            public void onResponse(Call<ExperimentResponse> call, SsResponse<ExperimentResponse> response) {
                ExperimentResponse body = response.body();
                // Only code 0 with data counts; any other answer is logged, and the value held so
                // far stays.
                if (body == null || body.code != 0 || body.data == null) {
                    Log.w(TAG, "experiment " + symbol + " not fetched: " + response.code()
                            + (body == null ? "" : " " + body.code + " " + body.message));
                    return;
                }
                // A null value is stored as "", so the map never holds null, which
                // ConcurrentHashMap would reject.
                String value = body.data.value == null ? "" : body.data.value;
                values.put(symbol, value);
                if (sticky) {
                    prefs.edit().putString(symbol, value).apply();
                }
            }

            @Override
            public void onFailure(Call<ExperimentResponse> call, Throwable throwable) {
                // A network failure only logs, and any sticky value seeded from the preferences
                // remains.
                Log.w(TAG, "experiment " + symbol + " not fetched", throwable);
            }
        });
    }

    @Override
    public String getExperimentValue(String symbol) {
        String value = symbol == null ? null : values.get(symbol);
        // A null symbol, or one never answered, gives "" rather than null.
        return value == null ? "" : value;
    }

    /** ABSettingUpdateListener has no member to call, so there is nothing to tell a listener. */
    @Override
    public void registerListener(ABSettingUpdateListener listener) {
    }
}
