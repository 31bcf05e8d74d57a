/*
 * initAfterAttachBaseContext reads the config asset early. init then reuses that config or rereads
 * it, initialises every loaded module that is not yet done and then the services, and posts the
 * outcome to the main thread. Every other method does one of four things: reads the static config,
 * queries Android system services directly (network, audio, battery, brightness, headset),
 * forwards to a service looked up on each call through ModuleManager, or answers at once with a
 * not-supported result. Role reports are the exception: they go straight to the gsdk server
 * through a newly made Retrofit.
 */
package com.bytedance.ttgame.sdk.module.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.bytedance.melbevia.core.SdkConfig;
import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.melbevia.framework.module.spi.Module;
import com.bytedance.melbevia.rocketapi.pay.RocketPayResult;
import com.bytedance.melbevia.rocketapi.privacy.IPermissionReqListener;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.CoreDataModel;
import com.bytedance.ttgame.main.internal.EmulatorResult;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.NetStateCode;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.main.internal.settings.ICacheService;
import com.bytedance.ttgame.main.internal.settings.IGsdkSettingsService;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.cloud.api.ICloudServiceCallback;
import com.bytedance.ttgame.module.privacy.api.IPrivacyService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.BuildConfig;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.IRocketCnApi;
import com.bytedance.ttgame.rocketapi.account.AccountCodeResult;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult;
import com.bytedance.ttgame.rocketapi.account.CookieResult;
import com.bytedance.ttgame.rocketapi.account.CpUploadInfo;
import com.bytedance.ttgame.rocketapi.account.DyRealNameInfo;
import com.bytedance.ttgame.rocketapi.account.ExchangeTokenResponse;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.FriendChainInfoResult;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.IAccountStatusChangeListener;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.IExitCallback;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.IQRCodeLoginCallback;
import com.bytedance.ttgame.rocketapi.account.IRealVerifyListener;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.IndependentAccountResult;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.RealNameResult;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.bytedance.ttgame.rocketapi.callback.StateChangedCallback;
import com.bytedance.ttgame.rocketapi.contact.ContactUserResponse;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData;
import com.bytedance.ttgame.sdk.module.language.LanguageManager;
import com.bytedance.melbevia.module.database.api.IDatabaseService;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The SDK core behind Rocket and RocketCn: it runs init (config, modules, services), answers
 * getComponent from ModuleManager, does the device work itself, and hands every other call to the
 * service that owns it: accounts and pay to IAccountService, ids, logs and permissions to
 * IMainInternalService. ModuleManager makes one instance for each interface it is asked for, so
 * the state lives in static fields that all instances share.
 */
public class RocketCore implements IRocketApi, IRocketCnApi {

    /**
     * The default asset name. A funcType equal to this is what lets init reuse a config already
     * read at attach time.
     */
    static final String CONFIG_FILE = "config.json";
    private static final String TAG = "RocketCore";
    /**
     * Used both as the init failure code and as the code of every not-supported answer.
     */
    private static final int NOT_SUPPORTED = -1;
    private static final String NOT_SUPPORTED_MESSAGE = "not supported by this SDK build";

    /**
     * Volatile, so a config set on one thread is seen by every thread that reads it later. It
     * stays null until a config asset is read successfully.
     */
    private static volatile SdkConfig sConfig;
    /**
     * Holds at most one receiver of each kind. Each register call removes the previous receiver
     * before storing a new one, so callbacks are never doubled.
     */
    private static BroadcastReceiver sBatteryReceiver;
    private static BroadcastReceiver sHeadsetReceiver;
    /**
     * init posts its callback through this handler, so the game hears the result on the main
     * thread even when init runs on another thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    // ---- init -----------------------------------------------------------------------------

    /** The config is read this early: the privacy check before init depends on it. */
    @Override
    public void initAfterAttachBaseContext(Context context) {
        // Only fills the app context when nothing has set it yet, so an app context set earlier is
        // not replaced.
        if (ModuleManager.INSTANCE.getAppContext() == null) {
            ModuleManager.INSTANCE.setAppContext(context);
        }
        // A missing or malformed asset is only logged here, leaving sConfig null. init then reads
        // the asset again and reports the failure if it still fails.
        try {
            useConfig(readConfig(context, CONFIG_FILE));
        } catch (Exception e) {
            Log.w(TAG, "no " + CONFIG_FILE + " yet: " + e);
        }
    }

    @Override
    public void init(Context context, InitCallback initCallback, IService... services) {
        init(context, CONFIG_FILE, initCallback, services);
    }

    /** funcType names the config asset to read. */
    @Override
    public void init(Context context, String funcType, InitCallback initCallback, IService... services) {
        try {
            Context app = context.getApplicationContext();
            ModuleManager.INSTANCE.setAppContext(app);
            // For example, init(context, callback) passes "config.json". If attach time already
            // read that asset, the config is reused. Any other funcType, or a null sConfig, reads
            // the named asset afresh.
            SdkConfig config = sConfig != null && CONFIG_FILE.equals(funcType) ? sConfig : readConfig(app, funcType);
            useConfig(config);
            ChannelConstants.init(config);
            ModuleManager.INSTANCE.loadModules();
            // Modules already marked done are skipped, so calling init a second time does not run
            // a module's init again.
            for (Module module : ModuleManager.INSTANCE.getAllModules()) {
                if (!module.isInitDone()) {
                    module.init();
                }
            }
            // Services are initialised only after all modules, so each service is looked up once
            // its module is ready.
            initServices(app, config);
            MAIN.post(() -> initCallback.onSuccess(new InitResult(0, "success")));
        } catch (Exception e) {
            MAIN.post(() -> initCallback.onFailed(NOT_SUPPORTED, "sdk init failed: " + e));
        }
    }

    /**
     * Also pushes the config and its debug flag into ModuleManager, so services that read them
     * from there see the same values as sConfig.
     */
    private static void useConfig(SdkConfig config) {
        sConfig = config;
        ModuleManager.INSTANCE.setSdkConfig(config);
        ModuleManager.INSTANCE.setDebug(config.mIsDebug);
    }

    /** The services' own init, as their interfaces declare it, in the order they lean on each other. */
    private static void initServices(Context app, SdkConfig config) {
        gameConfig().init(app);
        service(ICacheService.class).init(app);
        IMainInternalService main = main();
        main.setDebug(config.mIsDebug);
        main.initNet(app, null);
        service(ISdkMonitorLogService.class).initMonitor(app, ChannelConstants.GSDK_SERVER_URL, config,
                new HashMap<>(), null);
        service(IDatabaseService.class).init();
        ICloudService cloud = service(ICloudService.class);
        cloud.init();
        cloud.loadCloudInfo();
        // The settings request is started here, but its result is not used by this class.
        service(IGsdkSettingsService.class).initSDKSettings(new HashMap<>()).requestSDKSettings(settings -> {
        });
        IAccountService account = account();
        // The account service is the only one checked for null before use here.
        if (account != null) {
            account.init(app);
        }
    }

    /**
     * The "\\A" delimiter makes the scanner return the whole asset as one token, and an empty
     * asset is treated as "{}". When the JSON has an "app" object, only that object is mapped onto
     * SdkConfig; otherwise the whole document is. The full JSON is kept in rawConfig either way.
     */
    static SdkConfig readConfig(Context app, String file) throws Exception {
        // Both the stream and the scanner are closed when the method leaves, whether it returns or
        // throws.
        try (InputStream in = app.getAssets().open(file);
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            JSONObject raw = new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
            JSONObject appConfig = raw.optJSONObject("app");
            SdkConfig config = new Gson().fromJson((appConfig != null ? appConfig : raw).toString(), SdkConfig.class);
            config.rawConfig = raw;
            return config;
        }
    }

    /**
     * Looks the service up on each call, with no caching here. account, main and gameConfig below
     * are shorthands for this.
     */
    static <T extends IService> T service(Class<T> clazz) {
        return ModuleManager.INSTANCE.getService(clazz);
    }

    /**
     * Most callers use the result directly. Only initServices and registerExtraPayCallback check
     * it for null first.
     */
    private static IAccountService account() {
        return service(IAccountService.class);
    }

    private static IMainInternalService main() {
        return service(IMainInternalService.class);
    }

    private static IGameSdkConfigService gameConfig() {
        return service(IGameSdkConfigService.class);
    }

    @Override
    public <T extends IService> T getComponent(Class<T> clazz) {
        return ModuleManager.INSTANCE.getService(clazz);
    }

    @Override
    public boolean isAvailable(String pluginTag) {
        // Returns false for any plugin tag.
        return false;
    }

    @Override
    public CoreDataModel getCoreData() {
        // Before a config is loaded, this returns a model with its default values.
        CoreDataModel model = new CoreDataModel();
        if (sConfig != null) {
            model.mainActivityName = sConfig.mainActivityName;
            model.launchActivityName = sConfig.launchActivityName;
            model.hasSplash = sConfig.hasSplash;
            model.splashLength = sConfig.splashInterval;
        }
        return model;
    }

    @Override
    public boolean isCloudRuntime() {
        return false;
    }

    @Override
    public void initOnHomeActivity(Context context) {
    }

    @Override
    public void initOnHomeDestroyActivity(Context activity) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityResultForCurrent(Activity currentActivity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent data) {
    }

    // ---- ids and info ---------------------------------------------------------------------

    @Override
    public Map<String, String> getBasicData(Context context) {
        // Each value comes from the matching getter below. app_id is null while no config is
        // loaded.
        Map<String, String> data = new HashMap<>();
        data.put("device_id", getDeviceID(context));
        data.put("install_id", getInstallID(context));
        data.put("sdk_open_id", getSdkOpenId(context));
        data.put("channel", getChannel(context));
        data.put("app_id", sConfig != null ? sConfig.appId : null);
        data.put("sdk_version", getGSDKVersion());
        return data;
    }

    @Override
    public String getDeviceID(Context context) {
        return main().getDeviceId();
    }

    @Override
    public String getInstallID(Context context) {
        return main().getInstallId();
    }

    @Override
    public String getSdkOpenId(Context context) {
        // The game config's unique id. report sends the same value with every role event.
        return gameConfig().getUniqueId();
    }

    @Override
    public String getChannel(Context context) {
        return sConfig != null ? sConfig.channel : null;
    }

    @Override
    public String getChannelOp(Context context) {
        return sConfig != null ? sConfig.getChannelOp() : null;
    }

    @Override
    public String getGSDKVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public int getCurrentNetState(Context context) {
        // A null ConnectivityManager or no active network counts as not connected. Any connected
        // network other than Wi-Fi, mobile data included, is reported as TYPE_NOT_KNOWN.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetStateCode.TYPE_NOT_CONNECTED;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetStateCode.TYPE_WIFI : NetStateCode.TYPE_NOT_KNOWN;
    }

    @Override
    public void setGMPatchVersion(Context context, String patchVersion) {
        gameConfig().setGMPatchVersion(patchVersion);
    }

    @Override
    public void setGameInfo(Context context, JSONObject info) {
        // The info is not stored here; it is only sent as a "game_info" log event.
        main().sendLog("game_info", info);
    }

    @Override
    public void onLaunchEvent(Activity activity) {
        // Sent with an empty JSON body; the activity is not used.
        main().sendLog("launch_event", new JSONObject());
    }

    @Override
    public String getAwemeSecPlatformUid() {
        return "";
    }

    // ---- events ---------------------------------------------------------------------------

    @Override
    public void onEvent(String eventName, JSONObject params) {
        main().sendLog(eventName, params);
    }

    /** The metric comes before the category, as the game's bridge (SdkModule) passes them. */
    @Override
    public void monitorEvent(String serviceName, JSONObject metric, JSONObject category, JSONObject extra) {
        // The service takes the category before the metric, so the two are swapped here.
        // sdkMonitorEvent below passes them in the service's own order.
        main().monitorEvent(serviceName, category, metric, extra);
    }

    @Override
    public void sdkMonitorEvent(String eventName, JSONObject category, JSONObject metric, JSONObject extra) {
        main().monitorEvent(eventName, category, metric, extra);
    }

    @Override
    public void requestTrackSDKEvent(String eventName, JSONObject eventData) {
        main().sendLog(eventName, eventData);
    }

    @Override
    public void onEventWithAdjust(String eventName, String adjust, JSONObject params) {
        // The adjust argument is dropped; only the name and params are logged.
        main().sendLog(eventName, params);
    }

    @Override
    public void appWillOpenUrl(Uri uri, Context context) {
        // String.valueOf turns a null uri into the text "null" rather than failing.
        main().sendLog("app_will_open_url", json("url", String.valueOf(uri)));
    }

    // ---- permissions and privacy ----------------------------------------------------------

    @Override
    public void requestPermission(Activity activity, String[] permissions, IPermissionReqListener listener) {
        main().requestPermission(activity, permissions, listener);
    }

    @Override
    public void dispatchPermissionResult(Activity activity, int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        main().dispatchPermissionResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public boolean isNeedPrivateVerify() {
        // This is false until a config is loaded.
        return sConfig != null && sConfig.isNeedPrivacyProtection;
    }

    @Override
    public boolean isAgreedPrivacyProtection() {
        IPrivacyService privacy = service(IPrivacyService.class);
        // With no privacy service available, the user is treated as having agreed.
        return privacy == null || privacy.isAgreedPrivacyProtection(ModuleManager.INSTANCE.getAppContext());
    }

    @Override
    public void privacyProtection(Activity activity, ICallback<Boolean> callback) {
        // A null protocol name is passed on to the privacy service, which decides what that means.
        privacyProtection(activity, null, callback);
    }

    @Override
    public void privacyProtection(Activity activity, String protocolname, ICallback<Boolean> callback) {
        service(IPrivacyService.class).privacyProtection(activity, protocolname, callback);
    }

    @Override
    public void openProtocolPanel(Activity activity) {
        // Shows the privacy flow only for display: both outcomes are ignored.
        privacyProtection(activity, null, new ICallback<Boolean>() {
            @Override
            public void onSuccess(Boolean agreed) {
            }

            @Override
            public void onFailed(Boolean agreed) {
            }
        });
    }

    @Override
    public void protocolAddress(Activity activity, ICallback<ProtocolAddressData> callback) {
        // Adapts the cloud service's callback to the game's ICallback, passing the data through
        // unchanged on both paths.
        service(ICloudService.class).loadCloudInfo(new ICloudServiceCallback<ProtocolAddressData>() {
            @Override
            public void onSuccess(ProtocolAddressData data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(ProtocolAddressData data) {
                callback.onFailed(data);
            }
        });
    }

    @Override
    public boolean checkProtocolVersion() {
        // Uses the privacy agreement state; no version is compared here.
        return isAgreedPrivacyProtection();
    }

    // ---- device ---------------------------------------------------------------------------

    @Override
    public void isEmulator(IEmulatorCallback<Boolean> callback) {
        main().isEmulator(new ICallback<EmulatorResult>() {
            @Override
            public void onSuccess(EmulatorResult result) {
                // The emulator flag and brand are unpacked from the result. A failure reaches the
                // game only as code -1 with a fixed message.
                callback.onSuccess(result.isEmulator, result.emulatorBrand);
            }

            @Override
            public void onFailed(EmulatorResult result) {
                callback.onFailed(NOT_SUPPORTED, "emulator check failed");
            }
        });
    }

    /** The security check of the device: 1 when the secure service judges it an emulator, else 0. */
    @Override
    public int isAnomalous(Activity activity) {
        ISecureService secure = ModuleManager.INSTANCE.getService(ISecureService.class);
        // Runs the secure service's emulator check with a null callback, then returns the result
        // that service holds.
        secure.isEmulator(null);
        return secure.getIsEmulatorResult();
    }

    @Override
    public boolean isHeadsetPlugged(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Either a wired headset or Bluetooth A2DP audio counts as plugged.
        return audio != null && (audio.isWiredHeadsetOn() || audio.isBluetoothA2dpOn());
    }

    @Override
    public void headsetRegisterReceiver(Context context, StateChangedCallback callback) {
        // Unregisters any earlier receiver first, so only one stays registered and the static
        // field never loses track of a live one.
        headsetUnregisterReceiver(context);
        sHeadsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Registering for this action delivers the last headset broadcast at once. That
                // initial sticky intent is skipped, so the callback fires only on real changes. A
                // "state" of 1 means plugged.
                if (!isInitialStickyBroadcast()) {
                    callback.stateChanged(intent.getIntExtra("state", 0) == 1);
                }
            }
        };
        // Registered on the application context so it outlives the calling activity. The
        // unregister call must use the same context.
        context.getApplicationContext().registerReceiver(sHeadsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    @Override
    public void headsetUnregisterReceiver(Context context) {
        if (sHeadsetReceiver != null) {
            context.getApplicationContext().unregisterReceiver(sHeadsetReceiver);
            sHeadsetReceiver = null;
        }
    }

    @Override
    public boolean isCharging(Context context) {
        // Passing a null receiver only returns the current sticky battery intent and registers
        // nothing. If no battery intent is available, the status is -1, which counts as not
        // charging.
        Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery on the charger counts as charging as well.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    @Override
    public void batteryRegisterReceiver(Context context, StateChangedCallback callback) {
        batteryUnregisterReceiver(context);
        sBatteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Power connected gives true and power disconnected gives false; these actions do
                // not deliver an initial sticky broadcast.
                callback.stateChanged(Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()));
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        context.getApplicationContext().registerReceiver(sBatteryReceiver, filter);
    }

    @Override
    public void batteryUnregisterReceiver(Context context) {
        if (sBatteryReceiver != null) {
            context.getApplicationContext().unregisterReceiver(sBatteryReceiver);
            sBatteryReceiver = null;
        }
    }

    @Override
    public double getBatteryLevel(Context context) {
        Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Level divided by scale, for example 45 of 100 gives 0.45. A missing or invalid value
        // gives -1.
        return level < 0 || scale <= 0 ? -1 : (double) level / scale;
    }

    /** The window's own brightness when the game set one, else the system's, from 0 to 1. */
    @Override
    public float getScreenBrightness(Activity activity) {
        float window = activity.getWindow().getAttributes().screenBrightness;
        // A negative window value means the window sets no brightness of its own, so the system
        // setting is read instead.
        if (window >= 0) {
            return window;
        }
        // The system value runs from 0 to 255 and defaults to 255 when unset. For example, 128
        // gives about 0.502.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
    }

    @Override
    public void setScreenBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Applies only to this activity's window; the system setting is not changed.
        params.screenBrightness = brightness;
        activity.getWindow().setAttributes(params);
    }

    @Override
    public void changeLanguage(Context context, String langType) {
        LanguageManager.setCurrentLanguage(context, langType);
    }

    // ---- environment switches --------------------------------------------------------------

    @Override
    public void setDebug(Context context, boolean isDebug) {
        // Sets the flag in both places, because isDebugEnable reads the main service's value, not
        // ModuleManager's.
        ModuleManager.INSTANCE.setDebug(isDebug);
        main().setDebug(isDebug);
    }

    @Override
    public void setBoe(Context context, boolean isUseBoe, String boeEnv) {
        if (sConfig != null) {
            // Without a loaded config, only the header below changes and isBOEEnable keeps
            // returning false.
            sConfig.mIsBoe = isUseBoe;
        }
        // Turning BOE off clears the header by passing null, whatever boeEnv holds.
        gameConfig().setBoeHeader(isUseBoe ? boeEnv : null);
    }

    @Override
    public void setSandbox(Context context, boolean isUseSandbox) {
        if (sConfig != null) {
            // Only the config flag changes, and only once a config is loaded; no service is told.
            sConfig.mIsSandBox = isUseSandbox;
        }
    }

    @Override
    public boolean isDebugEnable() {
        return main().isDebug();
    }

    @Override
    public boolean isBOEEnable(Context context) {
        return sConfig != null && sConfig.mIsBoe;
    }

    @Override
    public boolean isSandboxEnable(Context context) {
        return sConfig != null && sConfig.mIsSandBox;
    }

    // ---- account: IAccountService ------------------------------------------------------------

    @Override
    public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
        // The account and pay methods below forward their arguments unchanged to the account
        // service, which runs the flow and calls the callback.
        account().login(activity, callback);
    }

    @Override
    public void logout(Context context, IAccountCallback<UserInfoResult> callback) {
        account().logout(context, callback);
    }

    @Override
    public void logout(Activity activity, IAccountCallback<UserInfoResult> callback) {
        account().logout(activity, callback);
    }

    @Override
    public int bindUser(Activity activity, IAccountCallback<UserInfoResult> callback) {
        // Returns the account service's own result code unchanged.
        return account().bindUser(activity, callback);
    }

    @Override
    public boolean isLogin() {
        return account().isLogin();
    }

    @Override
    public void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> callback) {
        account().switchLogin(activity, callback);
    }

    @Override
    public void loginNoUI(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback) {
        account().loginNoUI(activity, loginType, callback);
    }

    @Override
    public void createVisitor(Activity activity, IAccountCallback<UserInfoResult> callback) {
        account().createVisitor(activity, callback);
    }

    @Override
    public void getHistoryAccount(IAccountCallback<List<ExtraData>> callback) {
        account().getHistoryAccount(callback);
    }

    @Override
    public void deleteHistoryAccount(long userId, IAccountCallback<Boolean> callback) {
        account().deleteHistoryAccount(userId, callback);
    }

    @Override
    public void switchAccountNoUI(long userId, ISwitchCallback<UserInfoResult> callback) {
        account().switchAccountNoUI(userId, callback);
    }

    @Override
    public boolean isCanAutoLoginNoUI() {
        return account().isCanAutoLoginNoUI();
    }

    @Override
    public void autoLoginNoUI(IAccountCallback<UserInfoResult> callback) {
        account().autoLoginNoUI(callback);
    }

    @Override
    public void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> callback) {
        account().autoLoginWithPoorNetwork(activity, callback);
    }

    @Override
    public void authBindNoUI(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback) {
        account().authBindNoUI(activity, loginType, callback);
    }

    @Override
    public void lastAccountLogin(IAccountCallback<UserInfoResult> callback) {
        account().lastAccountLogin(callback);
    }

    @Override
    public void connectAccount(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback) {
        account().connectAccount(activity, loginType, callback);
    }

    @Override
    public void unBindNoUI(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback) {
        account().unBindNoUI(activity, loginType, callback);
    }

    @Override
    public void createSuccessionCode(String passId, IAccountCallback<SuccessionCodeResult> callback) {
        account().createSuccessionCode(passId, callback);
    }

    @Override
    public void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo info, IAccountCallback<UserInfoResult> callback) {
        account().loginNoUIWithSuccessionCode(activity, info, callback);
    }

    @Override
    public void querySuccessionCode(IAccountCallback<SuccessionCodeResult> callback) {
        account().querySuccessionCode(callback);
    }

    @Override
    public void changeSuccessionCode(Activity activity, String successionCodeData, IAccountCallback<SuccessionCodeResult> callback) {
        account().changeSuccessionCode(activity, successionCodeData, callback);
    }

    @Override
    public void forceRebindNoUI(Activity activity, int loginTypeFrom, int loginTypeTo, IAccountCallback<UserInfoResult> callback) {
        account().forceRebindNoUI(activity, loginTypeFrom, loginTypeTo, callback);
    }

    @Override
    public void setupFacebookAutoEnabled(boolean enabled) {
        account().setupFacebookAutoEnabled(enabled);
    }

    @Override
    public void verifyActivationCodeWithoutUI(String code, IAccountCallback<UserInfoResult> callback) {
        account().verifyActivationCodeWithoutUI(code, callback);
    }

    @Override
    public void hasOpenFriendChainPermission(int type, ICallback<ChainPermissionResult> callback) {
        account().hasOpenFriendChainPermission(type, callback);
    }

    @Override
    public void showFriendChainInfo(int type, boolean first, ICallback<FriendChainInfoResult> callback) {
        account().showFriendChainInfo(type, first, callback);
    }

    @Override
    public void querySdkOpenIdWithUserId(long uid, QuerySdkOpenIdCallback callback) {
        account().querySdkOpenIdWithUserId(uid, callback);
    }

    @Override
    public void getLatestUserInfo(Activity activity, ILoginInfoCallback callback) {
        account().getLatestUserInfo(activity, callback);
    }

    @Override
    public LatestUserInfo getLatestUserInfoSync() {
        return account().getLatestUserInfoSync();
    }

    @Override
    public boolean queryAgeGateStatus() {
        return account().queryAgeGateStatus();
    }

    @Override
    public void modifyAgeGateStatus(boolean needAgeGate) {
        account().modifyAgeGateStatus(needAgeGate);
    }

    @Override
    public void judgeAgeGate(IAccountCallback<AgeGateResult> callback) {
        account().judgeAgeGate(callback);
    }

    @Override
    public void ageGate(Activity activity, IAgeGateCallback callback) {
        account().ageGate(activity, callback);
    }

    @Override
    public void releaseGuest(ICallback<ReleaseResult> callback) {
        account().releaseGuest(callback);
    }

    @Override
    public void queryCookieSwitchStatus(ICallback<CookieResult> callback) {
        account().queryCookieSwitchStatus(callback);
    }

    @Override
    public void modifyCookieSwitchStatus(boolean status, ICallback<CookieResult> callback) {
        account().modifyCookieSwitchStatus(status, callback);
    }

    @Override
    public void queryAccountCode(ICallback<AccountCodeResult> callback) {
        account().queryAccountCode(callback);
    }

    @Override
    public void createAccountCode(String password, ICallback<AccountCodeResult> callback) {
        account().createAccountCode(password, callback);
    }

    @Override
    public void modifyAccountPassword(Activity activity, String oldPassword, String newPassword, ICallback<AccountCodeResult> callback) {
        account().modifyAccountPassword(activity, oldPassword, newPassword, callback);
    }

    @Override
    public void accountCodeLogin(Activity activity, String accountCode, String password, IAccountCallback<UserInfoResult> callback) {
        account().accountCodeLogin(activity, accountCode, password, callback);
    }

    @Override
    public void setMinorLimit(String country, String serverId, String content, IMinorsCallback callback) {
        account().setMinorLimit(country, serverId, content, callback);
    }

    @Override
    public void getMinorLimit(String country, String serverId, IMinorsCallback callback) {
        account().getMinorLimit(country, serverId, callback);
    }

    @Override
    public void setV2MinorLimit(String openId, String gsdkOpenId, IMinorsCallback callback) {
        account().setV2MinorLimit(openId, gsdkOpenId, callback);
    }

    @Override
    public void getV2MinorLimit(String gsdkOpenId, IMinorsCallback callback) {
        account().getV2MinorLimit(gsdkOpenId, callback);
    }

    // ---- pay: IAccountService ----------------------------------------------------------------

    @Override
    public void pay(Activity activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback) {
        account().pay(activity, payInfo, callback);
    }

    @Override
    public void registerExtraPayCallback(IPayCallback<RocketPayResult> callback) {
        // The only account call made safe before the account service exists: without one, the
        // callback is silently not registered.
        IAccountService account = account();
        if (account != null) {
            account.registerExtraPayCallback(callback);
        }
    }

    @Override
    public void queryProducts(List<String> productIds, IQueryProductsCallback callback) {
        account().queryProducts(productIds, callback);
    }

    @Override
    public void queryGoods(Context context, QueryGoodsParams params, IPayCallback<RocketGoods> callback) {
        account().queryGoods(context, params, callback);
    }

    @Override
    public void receivePreregisterAwards(Context context, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback) {
        // The preregistration award is handled by the account service's receiveRewards.
        account().receiveRewards(context, payInfo, callback);
    }

    // ---- role reports: the gsdk server --------------------------------------------------------

    @Override
    public void enterGame(Activity activity, CpUploadInfo info) {
        report("enter_game", info);
    }

    @Override
    public void createNewRole(Activity activity, CpUploadInfo info) {
        report("create_new_role", info);
    }

    @Override
    public void roleLevelUp(Activity activity, CpUploadInfo info) {
        report("role_level_up", info);
    }

    @Override
    public void roleExit(Activity activity, CpUploadInfo info) {
        report("role_exit", info);
    }

    private static void report(String event, CpUploadInfo info) {
        // A new Retrofit is made for every report. The body holds the event name, the sdk open id
        // and the CpUploadInfo as Gson JSON. The call is enqueued, so the game thread does not
        // wait.
        service(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(RoleReportApi.class)
                .report(event, gameConfig().getUniqueId(), new Gson().toJson(info))
                .enqueue(new Callback<String>() {
                    // The outcome is only logged, and a failed report is not retried.
                    @Override
                    public void onResponse(Call<String> call, SsResponse<String> response) {
                        Log.i(TAG, event + " reported: " + response.code() + " " + response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable throwable) {
                        Log.w(TAG, event + " not reported", throwable);
                    }
                });
    }

    // ---- channel (CN) account features that this build has no channel for -----------------------

    @Override
    public void exit(Context context, IExitCallback callback) {
        // Reports that the SDK has no exit dialog, so the game handles exit itself.
        callback.noExitDialog();
    }

    @Override
    public void setLoginCode(String code, IAccountCallback<ExchangeTokenResponse> callback) {
        ExchangeTokenResponse response = new ExchangeTokenResponse();
        response.code = NOT_SUPPORTED;
        response.message = NOT_SUPPORTED_MESSAGE;
        // Answers synchronously, on the caller's thread, with -1 and the fixed message.
        callback.onFailed(response);
    }

    @Override
    public void onAccountStatusChangedListener(Activity activity, IAccountStatusChangeListener listener) {
    }

    @Override
    public void loginToutiao(Activity activity, IAccountCallback<UserInfoResult> callback) {
        notSupported(callback);
    }

    @Override
    public void loginDouyin(Activity activity, IAccountCallback<UserInfoResult> callback) {
        notSupported(callback);
    }

    @Override
    public void loginVistor(Activity activity, IAccountCallback<UserInfoResult> callback) {
        // Goes to the same guest login as createVisitor.
        account().createVisitor(activity, callback);
    }

    @Override
    public void cloudGameLogin(Activity activity, IAccountCallback<UserInfoResult> callback) {
        notSupported(callback);
    }

    @Override
    public void sendcode(Activity activity, String phone) {
    }

    @Override
    public void loginPhoneWithCode(Activity activity, String phone, String code, IAccountCallback<UserInfoResult> callback) {
        notSupported(callback);
    }

    @Override
    public void loginWithAuthCode(Activity activity, int authType, String authCode, IAccountCallback<UserInfoResult> callback) {
        notSupported(callback);
    }

    @Override
    public void getAuthCode(Activity activity, int authType, IAccountCallback<String> callback) {
        // The failure is reported through the message string alone.
        callback.onFailed(NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public void checkPhoneHasPassword(Activity activity, String phone, IAccountCallback<Boolean> callback) {
        // These password calls fail at once with false; no password is checked or set.
        callback.onFailed(false);
    }

    @Override
    public void setCurrentPhonePassword(Activity activity, String newPassword, IAccountCallback<Boolean> callback) {
        callback.onFailed(false);
    }

    @Override
    public void sendcodeForChangePwd(Activity activity) {
    }

    @Override
    public void resetCurrentPhonePassword(Activity activity, String newPassword, String vCode, IAccountCallback<Boolean> callback) {
        callback.onFailed(false);
    }

    @Override
    public void loginPhoneWithPassword(Activity activity, String phoneNum, String password, IAccountCallback<UserInfoResult> callback) {
        notSupported(callback);
    }

    @Override
    public boolean isFirstLogin() {
        return false;
    }

    @Override
    public void checkIsNeedChannelUpgrade(Activity activity, ICallback<Boolean> callback) {
        // Always answers that no upgrade is needed.
        callback.onSuccess(false);
    }

    @Override
    public void registerChannelGeneralCallback(ICallback<JSONObject> callback) {
    }

    @Override
    public void channelGeneralAction(JSONObject jsonObject) {
    }

    @Override
    public void recommendContactUserInfo(Activity activity, IAccountCallback<ContactUserResponse> callback) {
        // Fails synchronously with -1 and the fixed message, like setLoginCode.
        ContactUserResponse response = new ContactUserResponse();
        response.code = NOT_SUPPORTED;
        response.message = NOT_SUPPORTED_MESSAGE;
        callback.onFailed(response);
    }

    @Override
    public void scanQRCodeLogin(Context context, String pageRouteInfo, IQRCodeLoginCallback callback) {
        callback.onFailed(NOT_SUPPORTED, NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public void realNameVerify(Activity activity, int type, IAccountCallback<UserInfoResult> callback) {
        notSupported(callback);
    }

    @Override
    public void secondRealNameVerify(Activity activity, String name, String idCard, IAccountCallback<UserInfoResult> callback) {
        notSupported(callback);
    }

    @Override
    public void realNameVerifyNoUI(String idcard, String name, IAccountCallback<UserInfoResult> callback) {
        notSupported(callback);
    }

    @Override
    public boolean isVerify() {
        return false;
    }

    @Override
    public void isVerifyV2(Activity activity, IRealVerifyListener callback) {
        // Always answers as not verified, with no details.
        callback.onFail();
    }

    @Override
    public void checkRealNameResult(Activity activity, ICallback<RealNameResult> callback) {
        RealNameResult result = new RealNameResult();
        result.code = NOT_SUPPORTED;
        result.message = NOT_SUPPORTED_MESSAGE;
        callback.onFailed(result);
    }

    @Override
    public void canSupportRealNameWithDouyin(Activity activity, ICallback<DyRealNameInfo> callback) {
        // Fails with a null payload, so the callback must handle null.
        callback.onFailed(null);
    }

    @Override
    public void realNameWithDouyin(Activity activity, String code, String state, ICallback<UserInfoResult> callback) {
        callback.onFailed(notSupportedResult());
    }

    @Override
    public int openUserCenter(Activity activity, IAccountCallback<UserInfoResult> callback) {
        // Returns -1 at once and never calls the callback; the same holds for the other panel
        // openers below.
        return NOT_SUPPORTED;
    }

    @Override
    public int openUserCenter(Activity activity, boolean openByFirstLogin, IAccountCallback<UserInfoResult> callback) {
        return NOT_SUPPORTED;
    }

    @Override
    public int openBindMobilePanel(Activity activity, IAccountCallback<IndependentAccountResult> callback) {
        return NOT_SUPPORTED;
    }

    @Override
    public int openAccountManagementPanel(Activity activity, IAccountCallback<IndependentAccountResult> callback) {
        return NOT_SUPPORTED;
    }

    @Override
    public boolean isCurrentAccountBindPhone() {
        return false;
    }

    @Override
    public boolean isCurrentAccountBindTT() {
        return false;
    }

    @Override
    public boolean isCurrentAccountBindDY() {
        return false;
    }

    @Override
    public boolean checkHasBindHuoShan() {
        return false;
    }

    /**
     * Builds a new result on each call, so one caller changing it cannot affect another.
     */
    private static UserInfoResult notSupportedResult() {
        UserInfoResult result = new UserInfoResult();
        result.code = NOT_SUPPORTED;
        result.message = NOT_SUPPORTED_MESSAGE;
        return result;
    }

    private static void notSupported(IAccountCallback<UserInfoResult> callback) {
        callback.onFailed(notSupportedResult());
    }

    private static JSONObject json(String key, Object value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // put declares a checked exception. Rethrowing it unchecked means callers such as
            // appWillOpenUrl need no try block.
            throw new IllegalArgumentException(e);
        }
        return json;
    }
}
