/*
 * Copies platform settings into AccountGlobals and, in the main process, starts the account and
 * token SDKs. The remaining methods either hand straight off to account managers or start
 * LoginActivity or AccountManagementActivity with intent extras that select the flow. Each
 * activity flow stores its callback in a field. The result later arrives as a LoginStatusEvent on
 * EventBus, and onEvent sends it to the field that matches the event type, then clears that field.
 * Every such event also goes to the listeners, which are held by weak reference. init must run
 * first, because it registers this object with EventBus, and without that registration the stored
 * callbacks get nothing from the bus.
 */
package com.bytedance.ttgame.sdk.module.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.accountmanage.ui.AccountManagementActivity;
import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse;
import com.bytedance.ttgame.sdk.module.account.api.IAccountAgeGateCallback;
import com.bytedance.ttgame.sdk.module.account.api.IAgeGateCallback;
import com.bytedance.ttgame.sdk.module.account.api.ILoginStatusListener;
import com.bytedance.melbevia.sdk.module.account.api.ITTAccountService;
import com.bytedance.melbevia.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.ReleaseGuestResult;
import com.bytedance.ttgame.channel.account.SdkUserInfo;
import com.bytedance.melbevia.sdk.module.account.api.TTAccountCodeResult;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeResult;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;

import account.base.SharedPrefsUtils;
import gsdk.tt_sdk_account.PassportData;
import gsdk.tt_sdk_account.AccountApiFactory;
import account.tt_sdk_account.AccountConfig.AccountGlobals;
import account.tt_sdk_account.AccountManager;
import account.tt_sdk_account.LoginWithoutUiManager;
import account.tt_sdk_account.AgeGateNoUIManager;
import account.tt_sdk_account.AgeGateWithUIManager;
import account.tt_sdk_account.AccountConfigImpl;
import account.tt_sdk_account.AccountCodeManager;
import account.tt_sdk_account.FriendChainChecker;
import account.tt_sdk_account.AccountLoginManager;
import account.tt_sdk_account.UuidHelper;
import account.tt_sdk_account.GuestReleaseManager;
import account.tt_sdk_account.AccountLogger;
import account.tt_sdk_account.SdkLogger;
import account.tt_sdk_account.PlatformUtils;
import gsdk.tt_sdk_account.AccountInitializer;
import gsdk.tt_sdk_account.TokenInitConfig;
import gsdk.tt_sdk_account.TokenSdk;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

@Keep
public class TTAccountService implements ITTAccountService {
    private static final String TAG = "TTAccountService";
    /**
     * Pending callback for openLoginPanel. onEvent answers it on event type 1 and then clears it.
     * This field and the next three are package-private.
     */
    ICallback<TTUserInfoResult> openPanelCallback;
    /**
     * Shared by loginWithoutUI and createVisitor and answered on event type 6, so a second call
     * before the answer replaces the first caller's callback.
     */
    ICallback<TTUserInfoResult> openPanelWithOutUICallback;
    /**
     * Set by openSwitchAccountPanel and answered once on event type 2.
     */
    ICallback<TTUserInfoResult> openSwitchCallback;
    /**
     * Set by openVisitorBindPanel and answered on event type 3. It is the only callback that can
     * outlive its answer, which happens while AccountGlobals.multiBindStatus is true.
     */
    ICallback<TTUserInfoResult> openBindCallback;
    /**
     * Set by authBindWithoutUI and answered once on event type 7.
     */
    private ICallback<TTUserInfoResult> authBindWithUICallback;
    /**
     * Set by unBindWithoutUI and answered once on event type 10.
     */
    private ICallback<TTUserInfoResult> unBindWithUICallback;
    /**
     * Set by forceRebindWithoutUI and answered once on event type 11.
     */
    private ICallback<TTUserInfoResult> forceRebindWithUICallback;
    /**
     * Set by connectAccount and answered once on event type 8.
     */
    private ICallback<TTUserInfoResult> connectCallback;
    /**
     * Read by the SdkUserInfo event handler, which calls it on every such event and never resets
     * it.
     */
    private ICallback<SdkUserInfo> openActivateCodePanelCallback;
    /**
     * Weak references, so registering a listener does not keep it alive. Entries whose listener
     * has been collected stay in the list and are skipped when listeners are notified.
     */
    private List<WeakReference<ILoginStatusListener>> mLoginListenersRef = new ArrayList<>();
    /**
     * Bounds how long the login-in-progress flag can stay set in auto-login mode. openLoginPanel
     * replaces it on each call, and it is set to null when it finishes or when onTick cancels it.
     */
    private CountDownTimer countDownTimer;


    @Override
    public void init(TTAccountConfig config) {

        // Checking first means a repeated init does not register this object a second time, which
        // EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // With a null config every AccountGlobals value stays as it was, so earlier values or
        // defaults remain in force.
        if (null != config) {
            AccountGlobals.sGoogleAppId = config.getGoogleAppId();
            AccountGlobals.sGoogleWebAppId = config.getGoogleWebAppId();
            AccountGlobals.sLineChannelId = config.getLineChannelId();
            AccountGlobals.facebookPlatFormId = config.getFacebookPlatFormId();
            AccountGlobals.linePlatFormId = config.getLinePlatFormId();
            AccountGlobals.googlePlatFormId = config.getGooglePlatFormId();
            AccountGlobals.twitterPlatFormId = config.getTwitterPlatFormId();
            AccountGlobals.sTwitterKey = config.getTwitterKey();
            AccountGlobals.sTwitterSecret = config.getTwitterSecret();
            AccountGlobals.sort = config.getSort();
            AccountGlobals.kakaoTalkPlatFormId = config.getKakaoPlatFormId();
            AccountGlobals.vkPlatFormId = config.getVkPlatFormId();
            AccountGlobals.facebook_friend_permission = config.isFacebook_friend_permission();
        }

        // The account initializer, the passport sync and the token SDK start only in the main
        // process. Other processes get only the EventBus registration and the copied config.
        if (ProcessUtils.isInMainProcess(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext())) {
            AccountInitializer.init(new AccountConfigImpl(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()));
            // Runs once AccountInitializer.init has returned and before the token SDK starts. A
            // preference flag makes it a one-time step.
            syncAccountInfoToPassport();

            List<String> hostList = new ArrayList<>();
            hostList.add(ChannelConstants.getTokenHosts());

            // The interval is 10 * 60 * 1000 = 600000 ms, which is ten minutes. The host list
            // holds the single entry from ChannelConstants.getTokenHosts().
            TokenInitConfig tokenInitConfig = new TokenInitConfig()
                    .setUpdateInterval(10 * 60 * 1000)
                    .setTokenSign(true)
                    .addHostList(hostList);
            TokenSdk.initialize(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), tokenInitConfig);

            UuidHelper.compatOldVersionVisitor();

        }
    }

    /**
     * Starts LoginActivity and stores the callback in every case but one: auto-login is on and a
     * login is already marked in progress. In that case it returns with neither, and the earlier
     * caller's callback stays in place. In auto-login mode the call sets the shared isLogining
     * flag and starts a 60 s timer. The timer clears the flag when it runs out, so a login that
     * never resets the flag blocks later calls for about a minute at most.
     */
    @Override
    public void openLoginPanel(Context context, ICallback<TTUserInfoResult> openPanelCallback) {
        SdkLogger.debug(TAG, "openLoginPanel");
        // Both values are in seconds and are converted with TimeUnit, giving a 60000 ms total with
        // 1000 ms ticks.
        final long COUNT_DOWN_INTERVAL = 1L;
        final long COUNT_DOWN_TOTAL = 60;
        if (isAutoLogin()) {
            if (ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).isLogining()) {
                SdkLogger.debug(TAG, "openLoginPanel -> duplicate openLoginPanel operation");
                return;
            }
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(true);
            // Cancelling the previous timer stops its onFinish from clearing the flag that this
            // call has just set.
            if (null != countDownTimer) {
                countDownTimer.cancel();
                SdkLogger.debug(TAG, "openLoginPanel -> cancel last countDownTimer, object:%s", countDownTimer);
            }
            countDownTimer = new CountDownTimer(TimeUnit.SECONDS.toMillis(COUNT_DOWN_TOTAL), TimeUnit.SECONDS.toMillis(COUNT_DOWN_INTERVAL)) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Once the flag has been cleared elsewhere, the timer cancels itself. It stops
                    // ticking and its onFinish never runs.
                    if (!ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).isLogining()) {
                        if (null != countDownTimer) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        SdkLogger.debug(TAG, "CountDownTimer -> onTick -> countDownTimer cancel, leftTime:%s, object:%s", millisUntilFinished, this);
                    }
                }

                @Override
                public void onFinish() {
                    // Reached only if the flag stayed set for the full 60 s. Resetting it lets the
                    // next openLoginPanel pass the duplicate check.
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);
                    countDownTimer = null;
                    SdkLogger.debug(TAG, "CountDownTimer -> onFinish -> countDownTimer finish, object:%s", this);
                }
            };
            if (null != countDownTimer) {
                countDownTimer.start();
                SdkLogger.debug(TAG, "openLoginPanel -> start countDownTimer, object:%s", countDownTimer);
            }
        }
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        // The callback is kept until a type 1 LoginStatusEvent reaches onEvent, and a later call
        // overwrites it.
        this.openPanelCallback = openPanelCallback;

    }

    /**
     * Treats the user as logged in only when a user object exists and its id is non-zero. A user
     * info with id 0 reads as logged out.
     */
    @Override
    public boolean isLogin() {
        TTUserInfo ttUserInfo = AccountManager.getInstance().getTTUserInfo();
        return null != ttUserInfo && 0 != ttUserInfo.getUserId();
    }

    @Override
    public TTUserInfo getUserInfo() {
        return AccountManager.getInstance().getTTUserInfo();
    }

    @Override
    public void realNameVerify(Context context, int tryType, ICallback<TTUserInfoResult> callback) {

    }

    @Override
    public int openUserCenter(Context context, ICallback<TTUserInfoResult> callback) {
        return 0;
    }

    /**
     * Uses the same activity as the login panel; the is_switch extra makes it run the switch flow.
     * The result comes back as event type 2.
     */
    @Override
    public void openSwitchAccountPanel(Context context, ICallback<TTUserInfoResult> openSwitchCallback) {
        SdkLogger.debug(TAG, "openSwitchAccountPanel()");
        this.openSwitchCallback = openSwitchCallback;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("is_switch", true);
        context.startActivity(intent);
    }

    /**
     * Null listeners are ignored. The list is recreated if it is null, and a listener added twice
     * is notified twice per event.
     */
    @Override
    public void registerLoginCallback(ILoginStatusListener listener) {
        if (null == listener) return;

        if (null == mLoginListenersRef) {
            mLoginListenersRef = new ArrayList<>();
        }
        mLoginListenersRef.add(new WeakReference<ILoginStatusListener>(listener));
    }

    /**
     * The result comes back as event type 3. See openBindCallback for when this callback outlives
     * its answer.
     */
    @Override
    public void openVisitorBindPanel(Context context, ICallback<TTUserInfoResult> openBindCallback) {
        this.openBindCallback = openBindCallback;
        Intent intent = new Intent(context, AccountManagementActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sets the login type to home, then starts LoginActivity headless with the requested type. The
     * result arrives as event type 6.
     */
    @Override
    public void loginWithoutUI(Activity context, int type, ICallback<TTUserInfoResult> openPanelWithOutUICallback) {
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("is_without_ui", true);
        intent.putExtra("without_ui_type", type);
        context.startActivity(intent);
        this.openPanelWithOutUICallback = openPanelWithOutUICallback;
    }

    /**
     * Follows the loginWithoutUI path but fixes the type at 1 and adds is_create_visitor. Both
     * methods share openPanelWithOutUICallback.
     */
    @Override
    public void createVisitor(Activity context, ICallback<TTUserInfoResult> openPanelWithOutUICallback) {
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("is_without_ui", true);
        intent.putExtra("without_ui_type", 1);
        intent.putExtra("is_create_visitor", true);
        context.startActivity(intent);
        this.openPanelWithOutUICallback = openPanelWithOutUICallback;
    }

    /**
     * Each history, delete, switch and succession-code call builds a fresh LoginWithoutUiManager,
     * so this class keeps no manager state between calls.
     */
    @Override
    public void getHistoryAccounts(ICallback<List<UserInfoData>> callback) {
        new LoginWithoutUiManager().getAccountList(callback);
    }

    @Override
    public void deleteHistoryAccount(UserInfoData userInfoData, ICallback<Boolean> iCallback) {
        new LoginWithoutUiManager().deleteAccount(userInfoData, iCallback);
    }

    @Override
    public void switchAccountWithoutUI(UserInfoData userInfoData, ICallback<TTUserInfoResult> iCallback) {
        new LoginWithoutUiManager().switchAccount(userInfoData, iCallback);
    }

    /**
     * Reads the is_auto_login preference, which defaults to false when unset. With no app context
     * it also returns false without reading preferences.
     */
    @Override
    public boolean isAutoLogin() {
        if (null != ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()) {
            return SharedPrefsUtils.getBoolean("is_auto_login", ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), false);
        }
        return false;
    }

    /**
     * Sets the login type to auto, then runs the headless auto-login with the poor-network flag
     * off. autoLoginWithPoorNetwork differs only by passing true.
     */
    @Override
    public void autoLoginWithoutUI(ICallback<TTUserInfoResult> iCallback) {
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("auto");
        new LoginWithoutUiManager().autoLoginWithoutUI(iCallback, false);
    }

    @Override
    public void autoLoginWithPoorNetwork(ICallback<TTUserInfoResult> iCallback) {
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("auto");
        new LoginWithoutUiManager().autoLoginWithoutUI(iCallback, /* isPoorNetwork = */true);
    }

    /**
     * Starts AccountManagementActivity headless in bind mode with the requested type. The result
     * returns as event type 7.
     */
    @Override
    public void authBindWithoutUI(Context context, int type, ICallback<TTUserInfoResult> iCallback) {
        this.authBindWithUICallback = iCallback;
        Intent intent = new Intent(context, AccountManagementActivity.class);
        intent.putExtra("is_without_ui", true);
        intent.putExtra("without_ui_type", type);
        intent.putExtra("is_in_bind_process", true);
        context.startActivity(intent);

    }

    /**
     * Uses its own extra key for the type and sets is_in_bind_process to false. The result returns
     * as event type 10.
     */
    @Override
    public void unBindWithoutUI(Context context, int type, ICallback<TTUserInfoResult> iCallback) {
        this.unBindWithUICallback = iCallback;
        Intent intent = new Intent(context, AccountManagementActivity.class);
        intent.putExtra("is_without_ui", true);
        intent.putExtra("without_ui_unbind_type", type);
        intent.putExtra("is_in_bind_process", false);
        context.startActivity(intent);
    }

    @Override
    public void createSuccessionCode(String aid, ICallback<TTSuccessionCodeResult> iCallback) {
        new LoginWithoutUiManager().createSuccessionCode(aid, iCallback);
    }

    /**
     * Sets the login type to home before delegating. The succession code info may be null and is
     * passed through unchanged.
     */
    @Override
    public void loginNoUIWithSuccessionCode(Activity context, @Nullable TTSuccessionCodeInfo successionCodeInfo, ICallback<TTUserInfoResult> iCallback) {
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
        new LoginWithoutUiManager().loginNoUIWithSuccessionCode(context, successionCodeInfo, true, iCallback);
    }

    /**
     * Sends the type and the forceRebind value as separate extras, together with
     * is_in_rebind_process. The result returns as event type 11.
     */
    @Override
    public void forceRebindWithoutUI(Context context, int type, int forceRebind, ICallback<TTUserInfoResult> iCallback) {
        this.forceRebindWithUICallback = iCallback;
        Intent intent = new Intent(context, AccountManagementActivity.class);
        intent.putExtra("is_without_ui", true);
        intent.putExtra("without_ui_force_rebind_type", type);
        intent.putExtra("without_ui_force_rebind", forceRebind);
        intent.putExtra("is_in_rebind_process", true);
        context.startActivity(intent);
    }

    @Override
    public void querySuccessionCode(ICallback<TTSuccessionCodeResult> iCallback) {
        new LoginWithoutUiManager().querySuccessionCode(iCallback);
    }

    @Override
    public void changeSuccessionCode(Activity activity, String newCode, ICallback<TTSuccessionCodeResult> iCallback) {
        new LoginWithoutUiManager().changeSuccessionCode(activity, newCode, iCallback);
    }

    /**
     * Hands off to the shared AccountLoginManager singleton, not to a fresh LoginWithoutUiManager.
     */
    @Override
    public void lastAccountLogin(ICallback<TTUserInfoResult> iCallback) {
        AccountLoginManager.getInstance().lasterAccountLogin(iCallback);
    }

    /**
     * Starts LoginActivity with is_connect_account and the auth type. The result returns as event
     * type 8.
     */
    @Override
    public void connectAccount(Activity context, int type, ICallback<TTUserInfoResult> connectCallback) {
        this.connectCallback = connectCallback;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("is_connect_account", true);
        intent.putExtra("connect_auth_type", type);
        context.startActivity(intent);
    }

    /**
     * Called for each LoginStatusEvent posted while this object is registered. Listeners hear
     * about every event first, whatever its type and whether a callback is waiting. The event type
     * then picks one stored callback, and types without a case stop after the listeners.
     */
    @Subscribe
    public void onEvent(LoginStatusEvent loginInfoEvent) {
        if (null == loginInfoEvent) return;

        notifyLogined(loginInfoEvent.getUserInfo());

        // Every case applies the same test: success needs a non-null result, non-null data and
        // code 0. For example, a result with code 0 but null data goes to onFailed, and onFailed
        // may also receive null.
        switch (loginInfoEvent.getEventType()) {
            case 1:
                // Returning early here skips nothing else, because the listeners have already been
                // notified.
                if (openPanelCallback == null) {
                    return;
                }
                if (loginInfoEvent.getUserInfo() != null && loginInfoEvent.getUserInfo().data != null && loginInfoEvent.getUserInfo().code == 0) {
                    openPanelCallback.onSuccess(loginInfoEvent.getUserInfo());
                } else {
                    openPanelCallback.onFailed(loginInfoEvent.getUserInfo());
                }
                // Clearing makes the callback one-shot. A later type 1 event with no new
                // openLoginPanel call reaches only the listeners.
                openPanelCallback = null;
                break;
            case 2:
                if (openSwitchCallback == null) {
                    return;
                }
                if (loginInfoEvent.getUserInfo() != null && loginInfoEvent.getUserInfo().data != null && loginInfoEvent.getUserInfo().code == 0) {
                    openSwitchCallback.onSuccess(loginInfoEvent.getUserInfo());
                } else {
                    openSwitchCallback.onFailed(loginInfoEvent.getUserInfo());
                }
                openSwitchCallback = null;
                break;
            case 3:
                if (openBindCallback == null) {
                    return;
                }
                if (loginInfoEvent.getUserInfo() != null && loginInfoEvent.getUserInfo().data != null && loginInfoEvent.getUserInfo().code == 0) {
                    openBindCallback.onSuccess(loginInfoEvent.getUserInfo());
                } else {
                    openBindCallback.onFailed(loginInfoEvent.getUserInfo());
                }
                // While multiBindStatus is true the bind callback is kept, so several bind results
                // in a row all reach the same caller.
                if (!AccountGlobals.multiBindStatus) {
                    openBindCallback = null;
                }
                break;
            case 6:
                if (openPanelWithOutUICallback == null) {
                    return;
                }
                if (loginInfoEvent.getUserInfo() != null && loginInfoEvent.getUserInfo().data != null && loginInfoEvent.getUserInfo().code == 0) {
                    openPanelWithOutUICallback.onSuccess(loginInfoEvent.getUserInfo());
                } else {
                    openPanelWithOutUICallback.onFailed(loginInfoEvent.getUserInfo());
                }
                openPanelWithOutUICallback = null;
                break;
            case 7:
                if (authBindWithUICallback == null) {
                    return;
                }
                if (loginInfoEvent.getUserInfo() != null && loginInfoEvent.getUserInfo().data != null && loginInfoEvent.getUserInfo().code == 0) {
                    authBindWithUICallback.onSuccess(loginInfoEvent.getUserInfo());
                } else {
                    authBindWithUICallback.onFailed(loginInfoEvent.getUserInfo());
                }
                authBindWithUICallback = null;
                break;
            case 8:
                if (connectCallback == null) {
                    return;
                }
                if (loginInfoEvent.getUserInfo() != null && loginInfoEvent.getUserInfo().data != null && loginInfoEvent.getUserInfo().code == 0) {
                    connectCallback.onSuccess(loginInfoEvent.getUserInfo());
                } else {
                    connectCallback.onFailed(loginInfoEvent.getUserInfo());
                }
                connectCallback = null;
                break;
            case 10:
                if (unBindWithUICallback == null) {
                    return;
                }
                if (loginInfoEvent.getUserInfo() != null && loginInfoEvent.getUserInfo().data != null && loginInfoEvent.getUserInfo().code == 0) {
                    unBindWithUICallback.onSuccess(loginInfoEvent.getUserInfo());
                } else {
                    unBindWithUICallback.onFailed(loginInfoEvent.getUserInfo());
                }
                unBindWithUICallback = null;
                break;
            case 11:
                if (forceRebindWithUICallback == null) {
                    return;
                }
                if (loginInfoEvent.getUserInfo() != null && loginInfoEvent.getUserInfo().data != null && loginInfoEvent.getUserInfo().code == 0) {
                    forceRebindWithUICallback.onSuccess(loginInfoEvent.getUserInfo());
                } else {
                    forceRebindWithUICallback.onFailed(loginInfoEvent.getUserInfo());
                }
                forceRebindWithUICallback = null;
                break;

        }
    }

    /**
     * Passes each SdkUserInfo event to the activate-code callback when one is set. Code 0 counts
     * as success and any other code as failure. The field is not cleared, so repeated events call
     * it again.
     */
    @Subscribe
    public void onEvent(SdkUserInfo sdkUserInfo) {
        if (openActivateCodePanelCallback != null) {
            if (sdkUserInfo.getCode() == 0) {
                openActivateCodePanelCallback.onSuccess(sdkUserInfo);
            } else {
                openActivateCodePanelCallback.onFailed(sdkUserInfo);
            }
        }
    }

    /**
     * Walks the live list by index and calls each listener with null as the first argument and the
     * event's result as the second. An exception from one listener is printed, and the loop moves
     * on to the rest.
     */
    private void notifyLogined(TTUserInfoResult data) {
        if (null == mLoginListenersRef || mLoginListenersRef.size() <= 0) return;

        for (int i = 0; i < mLoginListenersRef.size(); i++) {
            WeakReference<ILoginStatusListener> reference = mLoginListenersRef.get(i);
            if (null == reference) continue;

            ILoginStatusListener iLoginStatusListener = reference.get();
            if (null == iLoginStatusListener) continue;
            try {
                iLoginStatusListener.onLogin(null, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reading the flag also resets it. With an app context, the first call reads the default true
     * and writes false, so every later call returns false. With no context it returns false and
     * leaves the preference untouched. A caller should call it once and keep the answer.
     */
    @Override
    public boolean isFirstLogin() {
        if (null != ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()) {
            boolean isFirstLogin = SharedPrefsUtils.getBoolean("is_first_login", ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), true);
            SharedPrefsUtils.putBoolean("is_first_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
            return isFirstLogin;
        }
        return false;
    }


    /**
     * Guarded by has_sync_accountinfo_to_passport. On the first run, if auto-login is on, it marks
     * the passport data as logged in and saves it. The guard is set either way, so a later init
     * skips this step even if auto-login is turned on afterwards.
     */
    private void syncAccountInfoToPassport() {
        if (!SharedPrefsUtils.getBoolean("has_sync_accountinfo_to_passport", ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), false)) {
            if (isAutoLogin()) {
                PassportData passportData = AccountApiFactory.instance(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                passportData.setLogin(true);
                passportData.saveData();
            }
            SharedPrefsUtils.putBoolean("has_sync_accountinfo_to_passport", true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        }
    }

    /**
     * Only logs a warning; the enabled value is ignored.
     */
    @Override
    public void setupFacebookAutoEnabled(boolean enabled) {
        SdkLogger.warn(TAG, "invoke deprecated method: setupFacebookAutoEnabled");
    }

    /**
     * This method and the age-gate methods below hand off directly to static helpers. Only ageGate
     * shows UI, which is why it takes an Activity.
     */
    @Override
    public void hasOpenFriendChainPermission(int friendChainType, ICallback<ChainPermissionResponse> iCallback) {
        FriendChainChecker.hasOpenFriendChainPermission(friendChainType, iCallback);
    }

    @Override
    public boolean queryAgeGateStatus() {
        return AgeGateNoUIManager.queryAgeGateNoUI();
    }

    @Override
    public void modifyAgeGateStatus(boolean modifyStatus) {
        AgeGateNoUIManager.modifyAgeGateNoUI(modifyStatus);
    }

    @Override
    public void judgeAgeGate(IAccountAgeGateCallback iAccountAgeGateCallback) {
        AgeGateNoUIManager.judgeAgeGateNoUI(iAccountAgeGateCallback);
    }

    @Override
    public void ageGate(Activity context, IAgeGateCallback iAgeGateCallback) {
        AgeGateWithUIManager.ageGateWithUI(context, iAgeGateCallback);
    }

    /**
     * Wraps the caller's callback. On success the result goes to GuestReleaseManager.processResult
     * along with the original callback, and that step decides what the caller receives. On failure
     * the result goes straight to callback.onFailed.
     */
    @Override
    public void releaseGuest(final ICallback<ReleaseGuestResult> callback) {
        Timber.tag("gsdk").w("releaseGuest in ttaccountservice");
        ICallback<ReleaseGuestResult> tmp = new ICallback<ReleaseGuestResult>() {
            @Override
            public void onSuccess(ReleaseGuestResult x) {
                Timber.tag("gsdk").w("releaseGuest in ttaccountservice onSuccess");
                GuestReleaseManager.INSTANCE.processResult(x, callback);
            }

            @Override
            public void onFailed(ReleaseGuestResult x) {
                Timber.tag("gsdk").w("releaseGuest in ttaccountservice onFailed");
                callback.onFailed(x);
            }
        };
        GuestReleaseManager.INSTANCE.startReleaseGuest(tmp);
    }

    @Override
    public void createAccountCode(String password, ICallback<TTAccountCodeResult> callback) {
        // passwords are kept out of the statistics data
        Map<String, Object> logData = new HashMap<>();
        // The statistic and the operation-start log are both sent before the request, so they come
        // before any callback.
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendItfStatistics("createAccountCodeInterface", logData);
        AccountLogger.sendAccountCodeOperationStart("account_create_password");
        AccountCodeManager.createAccountCode(password, callback);
    }

    @Override
    public void queryAccountCode(ICallback<TTAccountCodeResult> callback) {
        // This statistics call receives null instead of an empty map.
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendItfStatistics("queryAccountCodeInterface", null);
        AccountLogger.sendAccountCodeOperationStart("account_inquiry_password");
        AccountCodeManager.queryAccountCode(callback);
    }

    @Override
    public void modifyAccountPassword(Activity activity, @Nullable String oldAccountPassword, String newAccountPassword, ICallback<TTAccountCodeResult> callback) {
        // passwords are kept out of the statistics data
        Map<String, Object> logData = new HashMap<>();
        // The old password may be null and is passed through unchanged, after the statistic and
        // start log are sent.
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendItfStatistics("modifyAccountPasswordInterface", logData);
        AccountLogger.sendAccountCodeOperationStart("account_modify_password");
        AccountCodeManager.modifyAccountPassword(activity, oldAccountPassword, newAccountPassword, callback);
    }

    @Override
    public void accountCodeLogin(Activity activity, String accountCode, String accountPassword, ICallback<TTUserInfoResult> callback) {
        // Unlike the password methods, this one puts the account code into the statistics map; the
        // password is left out.
        Map<String, Object> logData = new HashMap<>();
        logData.put("accountCode", accountCode);
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendItfStatistics("accountCodeLoginInterface", logData);

        // The login way is derived from user type 100 and stored in the config service before the
        // login log and the request, so both see the same value.
        final String loginWay = PlatformUtils.getPlatformNameByUserType(100);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(loginWay);
        AccountLogger.sendLogin(loginWay, 0, "", false, "", "home"); //NOTICE: 总是用 home
        AccountCodeManager.accountCodeLogin(activity, accountCode, accountPassword, callback);

    }
}
