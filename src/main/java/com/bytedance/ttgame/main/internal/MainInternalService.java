/*
 * Gives the SDK's modules shared infrastructure, mostly by delegating to applog, ModuleManager,
 * the monitor service, Timber and Android. Every applog call first goes through startAppLog, which
 * starts applog on first use; while there is no app context, ids come back null and events are
 * dropped. Monitor calls look up ISdkMonitorLogService each time and do nothing without it. A
 * permission request that needs the user is paired with its answer by a request code and a map of
 * waiting listeners. The activity's permission result must be forwarded to
 * dispatchPermissionResult, or that listener is never answered.
 */
package com.bytedance.ttgame.main.internal;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bytedance.melbevia.core.SdkConfig;
import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.melbevia.rocketapi.privacy.IPermissionReqListener;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.framework.module.applog.ITeaAgent;
import com.bytedance.ttgame.framework.module.applog.InternalServiceManager;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.ttnet.TTRetrofitFactory;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.privacy.api.IPrivacyService;
import com.bytedance.ttgame.rocketapi.BuildConfig;
import com.bytedance.ttgame.sdk.module.language.LanguageManager;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebViewClient;
import com.ss.android.common.applog.AppLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * IMainInternalService: the SDK's own context, config, executors, ids and event log (applog),
 * monitor logs (through ISdkMonitorLogService), language, run-time permissions and device checks.
 */
public class MainInternalService implements IMainInternalService {
    private static final String TAG = "MainInternalService";
    /**
     * The applog event name used by sendItfStatistics.
     */
    private static final String ITF_STATISTICS_EVENT = "sdk_itf_statistics";
    /** Permission requests are numbered from here; the results come back under the same number. */
    private static final int FIRST_PERMISSION_REQUEST = 0x4700;

    /**
     * One thread per CPU, but never fewer than 2: 8 cores give 8 threads, and 1 core gives 2.
     * getExecutor falls back to this pool for any unknown type.
     */
    private final ExecutorService defaultExecutor = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), threads("gsdk-default", Thread.NORM_PRIORITY));
    /**
     * Grows with each burst of tasks; idle threads are reclaimed by the cached pool.
     */
    private final ExecutorService backgroundExecutor = Executors.newCachedThreadPool(threads("gsdk-background", Thread.MIN_PRIORITY));
    /**
     * A single thread runs tasks in the order they were submitted. sendLog(false, ...) relies on
     * this to keep events in order.
     */
    private final ExecutorService serialExecutor = Executors.newSingleThreadExecutor(threads("gsdk-serial", Thread.NORM_PRIORITY));
    private final ExecutorService idleExecutor = Executors.newSingleThreadExecutor(threads("gsdk-idle", Thread.MIN_PRIORITY));
    private final ExecutorService mainExecutor = new MainThreadExecutor();
    private final ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(1, threads("gsdk-scheduled", Thread.NORM_PRIORITY));

    /**
     * Atomic, so concurrent requests never share a code.
     */
    private final AtomicInteger nextPermissionRequest = new AtomicInteger(FIRST_PERMISSION_REQUEST);
    /**
     * Listeners waiting for Android's answer, keyed by request code. Each one is removed when it
     * is answered.
     */
    private final Map<Integer, IPermissionReqListener> permissionListeners = new ConcurrentHashMap<>();

    /**
     * Null means setDebug has not been called, and isDebug then falls back to the config.
     */
    private volatile Boolean debug;

    @Override
    public Context getAppContext() {
        return ModuleManager.INSTANCE.getAppContext();
    }

    @Override
    public String getDeviceId() {
        // null when applog cannot start because there is no app context yet.
        return startAppLog() ? AppLog.getServerDeviceId() : null;
    }

    @Override
    public String getInstallId() {
        return startAppLog() ? AppLog.getInstallId() : null;
    }

    @Override
    public String getPangoLinkChannel(Context context) {
        SdkConfig config = getSdkConfig();
        return config != null ? config.channel : null;
    }

    @Override
    public void isEmulator(ICallback<EmulatorResult> callback) {
        // A brand that is not null is what marks an emulator. The callback is answered at once on
        // the caller's thread, with "" as the brand for a real device.
        String brand = emulatorBrand();
        callback.onSuccess(new EmulatorResult(brand != null, brand != null ? brand : ""));
    }

    @Override
    public SdkConfig getSdkConfig() {
        return ModuleManager.INSTANCE.getSdkConfig();
    }

    /** "boe", "sandbox" or "online", as the config chooses the servers. */
    @Override
    public String getEnv() {
        SdkConfig config = getSdkConfig();
        // boe is checked first, so a config with both flags set reports "boe".
        if (config != null && config.mIsBoe) {
            return "boe";
        }
        if (config != null && config.mIsSandBox) {
            return "sandbox";
        }
        return "online";
    }

    /** The "channel" section of the config file; empty when it has none. */
    @Override
    public Map<String, Object> getChannelConfig() {
        Map<String, Object> channelConfig = new HashMap<>();
        SdkConfig config = getSdkConfig();
        // optJSONObject gives null when "channel" is missing or is not an object, and the result
        // is then empty.
        JSONObject channel = config != null && config.rawConfig != null ? config.rawConfig.optJSONObject("channel") : null;
        if (channel != null) {
            for (Iterator<String> keys = channel.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values are copied as org.json holds them, so nested objects and arrays stay
                // JSONObject and JSONArray.
                channelConfig.put(key, channel.opt(key));
            }
        }
        return channelConfig;
    }

    @Override
    public String getApplogSession() {
        return startAppLog() ? AppLog.getSessionId() : null;
    }

    @Override
    public void sendLog(String tag, JSONObject params) {
        if (startAppLog()) {
            // When applog cannot start, the event is dropped without notice.
            AppLog.onEventV3(tag, params);
        }
    }

    @Override
    public void sendLog(boolean onMainThread, String tag, JSONObject params) {
        // The lambda keeps a reference to params, not a copy, so changes the caller makes before
        // the task runs are what gets sent.
        getExecutor(onMainThread ? SchedulerType.MAIN : SchedulerType.SERIAL).execute(() -> sendLog(tag, params));
    }

    @Override
    public void monitorCommonLog(String tag, JSONObject logInfo) {
        ISdkMonitorLogService monitor = monitor();
        if (monitor != null) {
            monitor.monitorCommonLog(tag, logInfo);
        }
    }

    @Override
    public void monitorEvent(String monitorEvent, JSONObject context, JSONObject metric, JSONObject others) {
        ISdkMonitorLogService monitor = monitor();
        if (monitor != null) {
            monitor.monitorEvent(monitorEvent, context, metric, others);
        }
    }

    @Override
    public void monitorSLA(long requestTime, long firstByteTime, String api, String businessGroup, String serviceName, int netErrorCode, JSONObject others) {
        ISdkMonitorLogService monitor = monitor();
        if (monitor != null) {
            monitor.monitorSLA(requestTime, firstByteTime, businessGroup, serviceName, api, netErrorCode, others);
        }
    }

    @Override
    public void monitorApiError(long requestTime, long firstByteTime, String api, String businessGroup, String serviceName, int netErrorCode, JSONObject others) {
        ISdkMonitorLogService monitor = monitor();
        if (monitor != null) {
            monitor.monitorApiError(requestTime, firstByteTime, api, serviceName, businessGroup, netErrorCode, others);
        }
    }

    @Override
    public void monitorStatusRate(String serviceName, int status, JSONObject attachInfo) {
        ISdkMonitorLogService monitor = monitor();
        if (monitor != null) {
            JSONObject category = new JSONObject();
            try {
                // The status travels as the category {"status": status}. put throws JSONException
                // only for a null key, so the exception is rethrown unchecked.
                category.put("status", status);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            monitor.monitorEvent(serviceName, category, null, attachInfo);
        }
    }

    @Override
    public void monitorDuration(String serviceName, JSONObject logType, JSONObject extra) {
        ISdkMonitorLogService monitor = monitor();
        if (monitor != null) {
            // logType is passed in the metric slot, and the category is left null.
            monitor.monitorEvent(serviceName, null, logType, extra);
        }
    }

    @Override
    public void alog(LogLevel level, String tag, String formatMsg) {
        // The level's ordinal picks the priority, in the order DEBUG, INFO, WARN, ERROR.
        int[] priorities = {Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};
        Timber.tag(tag).log(priorities[level.ordinal()], formatMsg);
    }

    @Override
    public String getCurrentLanguage() {
        return LanguageManager.getCurrentLanguage();
    }

    /** Puts the SDK's language into the context's resources (in place) and returns the context. */
    @Override
    public Context changeContextLocale(Context context) {
        // The SDK's language tag becomes a locale; for example "en" gives English.
        Locale locale = Locale.forLanguageTag(getCurrentLanguage());
        Resources resources = context.getResources();
        // Works on a copy, so the resources' own configuration is untouched until
        // updateConfiguration applies the whole change.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // Changes this Resources object in place for everything that shares it, and hands back the
        // same context rather than a new one.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    /** Every later event carries the user logged in (sdk_open_id, user_id) and the SDK version. */
    @Override
    public void appLogUpdateCustomHeaders() {
        if (!startAppLog()) {
            return;
        }
        // Starts from the current header, so keys set by other code are kept.
        Bundle header = AppLog.getCustomHeader();
        IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        String uniqueId = config != null ? config.getUniqueId() : null;
        long userId = config != null ? config.getsUserId() : 0;
        // The key is removed rather than blanked, so events sent after a logout carry no stale id.
        if (TextUtils.isEmpty(uniqueId)) {
            header.remove("sdk_open_id");
        } else {
            header.putString("sdk_open_id", uniqueId);
        }
        // A zero or negative user id counts as no user.
        if (userId <= 0) {
            header.remove("user_id");
        } else {
            header.putString("user_id", String.valueOf(userId));
        }
        header.putString("sdk_version", BuildConfig.VERSION_NAME);
        // Written back explicitly, so the change holds whether or not getCustomHeader returned a
        // copy.
        AppLog.setCustomHeader(header);
    }

    @Override
    public Bundle appLogGetCustomHeaders() {
        // An empty Bundle rather than null while applog cannot start.
        return startAppLog() ? AppLog.getCustomHeader() : new Bundle();
    }

    @Override
    public IAgentWebSettings generateWebSettings() {
        return new IAgentWebSettings() {
        };
    }

    /** A web view client that refuses pages whose certificate does not check out. */
    @Override
    public WebViewClient newSslWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Timber.tag(TAG).w("ssl error %s", error);
                // cancel() stops the load, so a page with a bad certificate is never shown.
                handler.cancel();
            }
        };
    }

    /** A debug tree that writes the thread of each line before it. */
    @Override
    public Timber.DebugTree newThreadAwareDebugTree() {
        return new Timber.DebugTree() {
            @Override
            protected void log(int priority, String tag, @NonNull String message, Throwable t) {
                // A line then reads like "[gsdk-serial-1] message".
                super.log(priority, tag, "[" + Thread.currentThread().getName() + "] " + message, t);
            }
        };
    }

    @NonNull
    @Override
    public ExecutorService getExecutor(int type) {
        // Any type not listed runs on the default pool.
        switch (type) {
            case SchedulerType.BACKGROUND:
                return backgroundExecutor;
            case SchedulerType.SERIAL:
                return serialExecutor;
            case SchedulerType.MAIN:
                return mainExecutor;
            case SchedulerType.IDLE:
                return idleExecutor;
            default:
                return defaultExecutor;
        }
    }

    @NonNull
    @Override
    public ScheduledExecutorService getScheduledExecutor() {
        return scheduledExecutor;
    }

    /** The memory class of the device (the heap an app may use, in MB). */
    @Override
    public int getMemoryLevel() {
        // Needs an app context from ModuleManager.
        ActivityManager activityManager = (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getMemoryClass();
    }

    /**
     * Sets up what the SDK's requests need: the User-Agent (package and version of the app), applog
     * (ids, events) and the ITeaAgent that AppLogContext answers from. The network stand-ins take
     * no parameters, so networkParams is not read.
     */
    @Override
    public void initNet(Context context, Object networkParams) {
        // The version name is null when the package cannot be found.
        TTRetrofitFactory.init(context.getPackageName(), versionName(context));
        SdkConfig config = getSdkConfig();
        // Calls AppLog.init here even if startAppLog already started applog.
        AppLog.init(context, config != null ? config.appId : null, config != null ? config.channel : null);
        // A new agent is registered on each call.
        InternalServiceManager.getInstance().setApiService(ITeaAgent.class, new AppLogTeaAgent());
    }

    @Override
    public IRetrofit getRetrofit() {
        // Builds a new retrofit on each call, aimed at the SDK's server url.
        return ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
    }

    /** The config's is_debug until setDebug changes it. */
    @Override
    public boolean isDebug() {
        // Read once into a local, so the null check and the return see the same value.
        Boolean debug = this.debug;
        if (debug != null) {
            return debug;
        }
        SdkConfig config = getSdkConfig();
        return config != null && config.mIsDebug;
    }

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Logs a call of an SDK interface (event sdk_itf_statistics: api and the extra messages). */
    @Override
    public void sendItfStatistics(@NonNull String api, @Nullable Map<String, Object> extraMsgs) {
        JSONObject params = new JSONObject();
        try {
            if (extraMsgs != null) {
                for (Map.Entry<String, Object> msg : extraMsgs.entrySet()) {
                    // The extra messages go in first and "api" last, so an "api" key in extraMsgs
                    // is overwritten by the api argument.
                    params.put(msg.getKey(), msg.getValue());
                }
            }
            params.put("api", api);
        } catch (JSONException e) {
            // put also throws for a non-finite double, such as NaN in extraMsgs.
            throw new IllegalStateException(e);
        }
        sendLog(ITF_STATISTICS_EVENT, params);
    }

    /** No white list is held, so id tracking stays off. */
    @Override
    public boolean geoNameIdWhiteList() {
        return false;
    }

    /**
     * Reports the privacy check first (onPrivacyResult: whether the app asks for privacy agreement,
     * and whether it was given). Without the agreement no permission is asked for and all are
     * reported denied; when all are granted already they are reported at once; else Android asks
     * the user, and the answer comes back through dispatchPermissionResult.
     */
    @Override
    public void requestPermission(Activity activity, String[] permissions, IPermissionReqListener listener) {
        SdkConfig config = getSdkConfig();
        IPrivacyService privacy = ModuleManager.INSTANCE.getService(IPrivacyService.class);
        boolean needVerify = config != null && config.isNeedPrivacyProtection;
        // With no privacy service registered, the agreement counts as given.
        boolean agreed = privacy == null || privacy.isAgreedPrivacyProtection(activity);
        listener.onPrivacyResult(needVerify, agreed);

        // Index-aligned with permissions: grantResults[i] is the answer for permissions[i].
        int[] grantResults = new int[permissions.length];
        if (!agreed) {
            Arrays.fill(grantResults, PackageManager.PERMISSION_DENIED);
            listener.onPermissionRequest(false, permissions, grantResults);
            return;
        }
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            grantResults[i] = ContextCompat.checkSelfPermission(activity, permissions[i]);
            // With two permissions of which only one is granted, allGranted ends false, and both
            // go to Android in the request.
            allGranted &= grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            listener.onPermissionRequest(true, permissions, grantResults);
            return;
        }
        // A code is taken only here, so requests that are answered at once use none.
        int requestCode = nextPermissionRequest.getAndIncrement();
        // Registered before the request is made, so even a fast answer finds its listener.
        permissionListeners.put(requestCode, listener);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Answers the listener of the request with this code: whether all were granted, and each answer. */
    @Override
    public void dispatchPermissionResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // remove() answers each listener at most once, and a code from another of the activity's
        // requests is ignored.
        IPermissionReqListener listener = permissionListeners.remove(requestCode);
        if (listener == null) {
            return;
        }
        // An empty result, which Android gives when the request is interrupted, counts as not
        // granted.
        boolean allGranted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            allGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
        }
        listener.onPermissionRequest(allGranted, permissions, grantResults);
    }

    /** Starts applog on the app context if nothing has yet; false while there is no app context. */
    private boolean startAppLog() {
        // Once applog has started, each later call returns here.
        if (AppLog.isInited()) {
            return true;
        }
        Context context = getAppContext();
        if (context == null) {
            return false;
        }
        SdkConfig config = getSdkConfig();
        // The app id and channel are null when there is no config.
        AppLog.init(context, config != null ? config.appId : null, config != null ? config.channel : null);
        return true;
    }

    private ISdkMonitorLogService monitor() {
        return ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
    }

    private static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // null for an unknown package, and the User-Agent then has no version.
            return null;
        }
    }

    /** The emulator's make when Build says the device is one, else null. */
    private static String emulatorBrand() {
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String manufacturer = lower(Build.MANUFACTURER);
        String hardware = lower(Build.HARDWARE);
        String product = lower(Build.PRODUCT);
        String board = lower(Build.BOARD);
        // The checks run in order and the first match names the make. A hardware string containing
        // "vbox" returns the first make even if the model names another.
        if (manufacturer.contains("genymotion") || product.contains("vbox") || hardware.contains("vbox")) {
            return "genymotion";
        }
        if (hardware.contains("nox") || product.contains("nox") || board.contains("nox")) {
            return "nox";
        }
        if (model.contains("mumu") || hardware.contains("mumu")) {
            return "mumu";
        }
        if (hardware.contains("ttvm")) {
            return "tiantian";
        }
        if (fingerprint.contains("bluestacks") || model.contains("bluestacks")) {
            return "bluestacks";
        }
        // The generic emulator signs are checked last, so any named make found above takes
        // precedence.
        if (hardware.equals("goldfish") || hardware.equals("ranchu") || fingerprint.startsWith("generic")
                || model.contains("emulator") || model.contains("android sdk built for")
                || product.startsWith("sdk_") || product.equals("sdk") || product.contains("emulator")) {
            return "android_emulator";
        }
        return null;
    }

    private static String lower(String value) {
        // Locale.ROOT keeps lowercasing the same on every device locale; under a Turkish locale,
        // "I" would otherwise not become "i". A null value becomes "", so the checks never see
        // null.
        return value == null ? "" : value.toLowerCase(Locale.ROOT);
    }

    private static ThreadFactory threads(String name, int priority) {
        // One counter per factory, so threads are named like gsdk-default-1 and gsdk-default-2.
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setPriority(priority);
            // Daemon threads, so these pools never keep the process alive on their own.
            thread.setDaemon(true);
            return thread;
        };
    }
}
