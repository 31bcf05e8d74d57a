/*
 * Keeps the app's cloud control configuration in one volatile field. init reads the last stored
 * row on the background executor. loadCloudInfo makes a blocking Retrofit fetch on the same
 * executor. On success it inserts the result into the database, publishes it and sets
 * requestSuccess, then reports the addresses through the main executor. Every reader goes through
 * data(), which substitutes an empty RequestCloudData while nothing is held, so getters never
 * dereference null. fetchValue finds a field by its JSON key through reflection.
 */
package com.bytedance.ttgame.module.cloud;

import com.bytedance.melbevia.core.SdkConfig;
import com.bytedance.melbevia.module.database.api.IDatabaseService;
import com.bytedance.melbevia.module.database.api.RequestCloudData;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.cloud.api.ICloudServiceCallback;
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;

import timber.log.Timber;

/**
 * ICloudService: the cloud control configuration of the app. It is fetched from the gsdk host
 * and stored in the database (request_cloud); until a fetch succeeds the values are those stored
 * by the last run (init), or the configuration's defaults.
 */
public class CloudService implements ICloudService {
    private static final String TAG = "CloudService";

    /**
     * Stays null until init's read or a successful fetch sets it. It is volatile so background
     * writes are seen by readers on other threads.
     */
    private volatile RequestCloudData cloudData;
    private volatile boolean requestSuccess;
    /**
     * This only stores what setHasByteHistoryAccount was given; nothing in this class derives it.
     */
    private volatile boolean hasByteHistoryAccount;

    /** Reads the configuration stored by the last run. */
    @Override
    public void init() {
        main().getExecutor(IMainInternalService.SchedulerType.BACKGROUND).execute(() -> {
            RequestCloudData stored = database().requestCloudDao().getLastWithThread();
            // The null check lets a stored row fill cloudData only when nothing is held yet, so it
            // does not replace a fetched configuration. A null row leaves the field null.
            synchronized (this) {
                if (cloudData == null) {
                    cloudData = stored;
                }
            }
        });
    }

    @Override
    public void loadCloudInfo() {
        loadCloudInfo(null);
    }

    /**
     * Fetches and stores the configuration; the callback (on the main thread) gets the protocol
     * and policy addresses: the new ones, or on failure those held before.
     */
    @Override
    public void loadCloudInfo(ICloudServiceCallback<ProtocolAddressData> callback) {
        IMainInternalService main = main();
        SdkConfig config = main.getSdkConfig();
        // With no SdkConfig the app_id query is still sent, with a null value.
        String appId = config != null ? config.appId : null;
        // The call uses blocking execute(), so it must stay off the main thread.
        main.getExecutor(IMainInternalService.SchedulerType.BACKGROUND).execute(() -> {
            RequestCloudData fetched = null;
            try {
                SsResponse<CloudResponse> response = main.getRetrofit().create(CloudApi.class)
                        .fetchCloudInfo(true, appId).execute();
                // Three checks must all pass: an HTTP success, a parsed body, and the body's own
                // isSuccess. Anything else is logged and leaves fetched null.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    fetched = response.body().data;
                } else {
                    Timber.tag(TAG).w("cloud info not fetched: %d %s", response.code(),
                            response.body() != null ? response.body().message : null);
                }
            } catch (Exception e) {
                // A network or parsing exception counts as a failure, like a bad answer.
                Timber.tag(TAG).w(e, "cloud info not fetched");
            }
            // After a failure the held configuration and requestSuccess stay as they were, so a
            // later failed fetch never resets a success.
            if (fetched != null) {
                database().requestCloudDao().insert(fetched);
                cloudData = fetched;
                requestSuccess = true;
            }
            if (callback != null) {
                boolean success = fetched != null;
                // The address is read here, before the hop to the main thread. After a failure it
                // holds the previous configuration's URLs, or the empty defaults when nothing was
                // ever loaded.
                ProtocolAddressData address = protocolAddress(data());
                main.getExecutor(IMainInternalService.SchedulerType.MAIN).execute(() -> {
                    if (success) {
                        callback.onSuccess(address);
                    } else {
                        callback.onFailed(address);
                    }
                });
            }
        });
    }

    /** The value under its JSON key (as the service names it: "bind_limit", "login_list", ...). */
    @Override
    public Object fetchValue(String key) {
        RequestCloudData data = data();
        // getFields lists only public fields. The first field whose SerializedName value equals
        // the key exactly wins. An unknown or null key falls through to null.
        for (Field field : RequestCloudData.class.getFields()) {
            SerializedName name = field.getAnnotation(SerializedName.class);
            if (name != null && name.value().equals(key)) {
                try {
                    return field.get(data);
                } catch (IllegalAccessException e) {
                    // RequestCloudData fields from getFields are public, so this path only turns
                    // the checked exception into an unchecked one.
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    @Override
    public boolean isRequestSuccess() {
        return requestSuccess;
    }

    @Override
    public void setHasByteHistoryAccount(boolean hasByteHistoryAccount) {
        this.hasByteHistoryAccount = hasByteHistoryAccount;
    }

    @Override
    public boolean getHasByteHistoryAccount() {
        return hasByteHistoryAccount;
    }

    @Override
    public String userProtocolUrl() {
        return data().protocolUrl;
    }

    @Override
    public String privatePolicyUrl() {
        return data().policyUrl;
    }

    @Override
    public boolean isHideLoginWay(int loginWay) {
        RequestCloudData data = data();
        // A null hide_login_way list means that no login way is hidden.
        return data.hide_login_way != null && data.hide_login_way.contains(loginWay);
    }

    private RequestCloudData data() {
        // The volatile field is read once so the check and the return use the same snapshot. The
        // fallback object is never stored, so defaults are rebuilt on each call.
        RequestCloudData data = cloudData;
        return data != null ? data : new RequestCloudData();
    }

    private static ProtocolAddressData protocolAddress(RequestCloudData data) {
        ProtocolAddressData address = new ProtocolAddressData();
        address.userAgreementUrl = data.protocolUrl;
        address.privacyPolicy = data.policyUrl;
        return address;
    }

    private static IMainInternalService main() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class);
    }

    private static IDatabaseService database() {
        return ModuleManager.INSTANCE.getService(IDatabaseService.class);
    }
}
