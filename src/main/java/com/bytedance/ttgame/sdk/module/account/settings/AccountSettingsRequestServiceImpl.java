/*
 * Settings-framework RequestService that fetches the account config from the SDK server
 * synchronously and converts it into a settings Response. request() builds a Retrofit client, runs
 * fetchSettings on the calling thread and hands a successful body to constructSettingsData. A
 * thrown exception, a null body or an unsuccessful result each give a Response with success set to
 * false.
 */
package com.bytedance.ttgame.sdk.module.account.settings;

import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;

import account.tt_sdk_account.ConfigResponse;
import com.bytedance.retrofit2.Call;
import com.bytedance.news.common.settings.api.RequestService;
import com.bytedance.news.common.settings.api.Response;
import com.bytedance.news.common.settings.api.SettingsData;

import org.json.JSONObject;

import timber.log.Timber;

public class AccountSettingsRequestServiceImpl implements RequestService {
    private static final String CALLER_NAME = "gsdk";

    public static final String SETTINGS = "settings";
    public static final String SETTINGS_ID = "gsdk_account_config";

    @Override
    public Response request() {
        // A new Retrofit instance for GSDK_SERVER_URL is created on every call; none is cached.
        final AccountApi accountApi = ((IRetrofitService) ModuleManager.INSTANCE.getService(IRetrofitService.class))
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(AccountApi.class);

        Call<ConfigResponse> retrofitCall = accountApi.fetchSettings(true, CALLER_NAME);

        ConfigResponse model = null;
        try {
            // execute() blocks until the reply arrives. Any exception is only logged under the
            // "settings" tag and leaves model null.
            model = retrofitCall.execute().body();
        } catch (Exception e) {
            Timber.tag(SETTINGS).e(e.getLocalizedMessage());
        }

        if (model != null && model.isSuccess()) {
            return constructSettingsData(model);
        }

        Response settingsData = new Response();
        settingsData.success = false;
        return settingsData;
    }

    /**
     * Parses the settings and vidInfos strings into JSONObjects, using empty objects when they are
     * null. When data is null it returns null. If parsing throws, it returns the Response with
     * only the fields set before the failure.
     */
    private Response constructSettingsData(ConfigResponse model) {
        if (model.data != null) {
            Response settingsData = new Response();
            JSONObject setting;

            try {
                if (model.data.settings != null) {
                    setting = new JSONObject(model.data.settings);
                } else {
                    setting = new JSONObject();
                }

                settingsData.success = model.isSuccess();
                settingsData.settingsData = new SettingsData(setting, null);
                settingsData.vidInfo = model.data.vidInfos != null ? new JSONObject(model.data.vidInfos) : new JSONObject();
            } catch (Exception e) {
                Timber.tag(SETTINGS).e(e.getLocalizedMessage());
            }
            return settingsData;
        }
        return null;
    }
}
