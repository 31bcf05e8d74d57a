/*
 * Declares the core internal service that other modules call for shared runtime facilities. These
 * are the app context, device and install ids, SDK config, environment and channel config,
 * monitoring and log reporting, and locale. It also covers web view settings, executors, network
 * setup and the gsdk Retrofit, the debug flag and runtime permission requests. Work is scheduled
 * by passing a SchedulerType constant to getExecutor. Permission requests leave through
 * requestPermission, and their results have to be passed back in through dispatchPermissionResult.
 */
package com.bytedance.ttgame.main.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.melbevia.core.SdkConfig;
import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.spi.annotation.InternalApi;
import com.bytedance.melbevia.rocketapi.privacy.IPermissionReqListener;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebViewClient;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

import timber.log.Timber;

@InternalApi
public interface IMainInternalService extends IService {

    Context getAppContext();

    String getDeviceId();

    String getInstallId();

    String getPangoLinkChannel(Context context);

    /**
     * 是否为模拟器
     */
    void isEmulator(ICallback<EmulatorResult> callback);

    SdkConfig getSdkConfig();

    String getEnv();

    Map<String, Object> getChannelConfig();

    String getApplogSession();

    // ========================MonitorLog=========================
    void sendLog(String tag, JSONObject params);

    /**
     * Same as the two-argument overload, plus a flag saying whether the log is sent on the main
     * thread.
     */
    void sendLog(boolean onMainThread, String tag, JSONObject params);

    void monitorCommonLog(String tag, JSONObject logInfo);

    void monitorEvent(String monitorEvent, JSONObject context, JSONObject metric, JSONObject others);

    void monitorSLA(long requestTime, long firstByteTime, String api, String businessGroup, String serviceName, int netErrorCode, JSONObject others);

    void monitorApiError(long requestTime, long firstByteTime, String api, String businessGroup, String serviceName, int netErrorCode, JSONObject others);

    void monitorStatusRate(String serviceName, int status, JSONObject attachInfo);

    void monitorDuration(String serviceName, JSONObject logType, JSONObject extra);

    /**
     * formatMsg is a single string, and the level is one of the four LogLevel values below.
     */
    void alog(LogLevel level, String tag, String formatMsg);

    enum LogLevel {
        DEBUG, INFO, WARN, ERROR
    }
    // ======================MonitorLog End=======================
    String getCurrentLanguage();

    Context changeContextLocale(Context context);

    void appLogUpdateCustomHeaders();

    Bundle appLogGetCustomHeaders();

    IAgentWebSettings generateWebSettings();

    WebViewClient newSslWebViewClient();

    Timber.DebugTree newThreadAwareDebugTree();

    @NonNull
    ExecutorService getExecutor(@SchedulerType int type);

    @NonNull
    ScheduledExecutorService getScheduledExecutor();

    /**
     * With SOURCE retention the annotation only guides lint and IDE checks, so at runtime type is
     * a plain int and nothing stops an int outside 0 to 4.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SchedulerType {
        /**
         * Values run from 0 to 4 with no gaps, so a new type should take 5.
         */
        int DEFAULT = 0;
        int BACKGROUND = 1;
        int SERIAL = 2;
        int MAIN = 3;
        int IDLE = 4;
    }

    int getMemoryLevel();

    void initNet(Context context, Object networkParams);

    /**
     * The Retrofit of the gsdk host (ChannelConstants.GSDK_SERVER_URL).
     */
    IRetrofit getRetrofit();

    boolean isDebug();

    void setDebug(boolean debug);

    void sendItfStatistics(@NonNull String api, @Nullable Map<String, Object> extraMsgs);

    //是否需要开启idTracking
    boolean geoNameIdWhiteList();

    void requestPermission(Activity activity, String[] permissions,
                           IPermissionReqListener listener);
    /**
     * Its parameters match Activity.onRequestPermissionsResult, so a host activity forwards that
     * callback here to finish a request made with requestPermission.
     */
    void dispatchPermissionResult(Activity activity, int requestCode, @NonNull String[] permissions,
                                  @NonNull int[] grantResults);


}
