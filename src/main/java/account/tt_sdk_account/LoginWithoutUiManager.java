/*
 * Runs account actions that need no login screen: reading the stored history accounts, deleting
 * one, switching to one, silently re-entering with the first stored account, and creating,
 * querying, changing and logging in with a succession code. DAO results arrive as LiveData that
 * one-shot observers read and then detach from. Switch and auto-login both end in secondEnterGame,
 * whose result an AutoLoginObserver hands to the caller. An in-flight switch or auto-login keeps
 * its state in instance fields that clearState empties, so starting a second one early overwrites
 * them. LiveData.observeForever requires the main thread.
 */
package account.tt_sdk_account;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.melbevia.module.database.api.IDatabaseService;
import com.bytedance.melbevia.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.melbevia.rocketapi.account.internal.SuccessionCodeData;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.api.TTDetailErrorInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeResult;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;

import account.base.SharedPrefsUtils;
import account.base.ToastUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Holds no static state, so each instance keeps its own flows in the fields below. Results reach
 * callers through ICallback onSuccess or onFailed. Most network and switch failures are also
 * reported to MonitorLogger and AccountLogger.
 */
public class LoginWithoutUiManager {

    /**
     * Caller's callback for the switch in progress. switchAccount sets it first, the history
     * callback and SwitchResultHandler read it, and clearState nulls it. SwitchResultHandler does
     * nothing once it is null, so a cleared switch ignores late server answers.
     */
    private ICallback<TTUserInfoResult> switchCallback;

    /**
     * Observer of the latest delete result. DeleteAccountObserver compares itself with this field,
     * so an older delete that finishes late does not wipe the state of a newer one.
     */
    private DeleteAccountObserver deleteObserver;

    /**
     * Observer attached to autoLoginSource for the current switch or auto-login. It is stored so
     * clearState can drop it together with its source.
     */
    private AutoLoginObserver autoLoginObserver;

    /**
     * One-shot observer on historyAccountLiveData. getAccountList removes an observer that is
     * still attached before it registers a new one, so only the newest history request is
     * answered.
     */
    private HistoryAccountObserver historyObserver;

    /**
     * Callback of the latest deleteAccount call. DeleteAccountObserver copies it in its field
     * initializer, so it must be assigned before that observer is constructed.
     */
    private ICallback<Boolean> deleteCallback;

    /**
     * Receives the history list. It is read when the value arrives rather than when the request
     * starts, so a newer getAccountList call decides which callback is answered. It is nulled
     * after one delivery.
     */
    private ICallback<List<UserInfoData>> accountListCallback;

    /**
     * LiveData returned by secondEnterGame for the flow in progress. AutoLoginObserver detaches
     * from it once a status other than LOADING arrives.
     */
    private LiveData<Resource<UserInfoResponse>> autoLoginSource;

    /**
     * History query currently being observed. It is reset to null after its first value is
     * delivered.
     */
    private LiveData<List<UserInfoData>> historyAccountLiveData;

    /**
     * Result channel of the latest delete. The worker thread posts exactly one boolean into it
     * when the DAO call returns.
     */
    private MediatorLiveData<Boolean> deleteResultLiveData;

    /**
     * History list captured when a switch or auto-login begins. AutoLoginObserver fails at once
     * when it is null, and otherwise uses it to restore ttUserId and isScLogin on the account it
     * saves.
     */
    private List<UserInfoData> historyAccounts;

    /**
     * Stored account chosen for the current switch. When it is set, failure paths reset the global
     * user info and pass its user id and platform to the fail monitor.
     */
    private UserInfoData currentUserInfo;

    private LoginRepositoryImpl accountStore = new LoginRepositoryImpl();


    /**
     * Starts an asynchronous read of the stored history accounts and answers callback once, with
     * the first list the DAO emits. Any earlier history observer is detached first, so with
     * overlapping calls only the latest callback is served. The delivered list may be null or
     * empty, and each caller decides what that means.
     */
    public void getAccountList(ICallback<List<UserInfoData>> callback) {
        accountListCallback = callback;

        UserInfoDao userInfoDao = ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao();
        if (null != historyObserver && null != historyAccountLiveData) {
            historyAccountLiveData.removeObserver(historyObserver);
        }
        historyAccountLiveData = userInfoDao.getHistoryAccount();
        // A null LiveData from the DAO is reported through onFailed with a null list.
        if (null == historyAccountLiveData) {
            callback.onFailed(null);
        }

        // The observer is created after the fields above are set. It reads accountListCallback and
        // historyAccountLiveData when the value lands, not when it is built.
        historyObserver = new HistoryAccountObserver();
        historyAccountLiveData.observeForever(historyObserver);
    }

    /**
     * Deletes one stored account on a background pool thread and reports the outcome through a
     * fresh MediatorLiveData observed on the main thread. callback receives onSuccess(true) when
     * the DAO returns a positive count and onFailed(false) otherwise. If the deleted entry was the
     * one LatestLoginInfoManager reports as first, the global logged-in flag is also cleared.
     */
    public void deleteAccount(final UserInfoData userInfo, ICallback<Boolean> callback) {
        deleteCallback = callback;
        // A new LiveData per call keeps an earlier, still-pending delete from delivering into this
        // call's observer.
        final MediatorLiveData<Boolean> resultLiveData = new MediatorLiveData<>();
        deleteResultLiveData = resultLiveData;
        // The order matters here. DeleteAccountObserver copies deleteResultLiveData and
        // deleteCallback in its field initializers, so both are assigned above before it is
        // constructed. Constructing it first would leave it holding the previous call's values.
        deleteObserver = new DeleteAccountObserver();
        final UserInfoDao userInfoDao = ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao();

        // The DAO work runs off the main thread. Only postValue crosses back, and LiveData
        // delivers the posted value on the main thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (null == userInfoDao) {
                    return;
                }

                // Evaluated before the delete, so the check sees the stored rows while this
                // account is still present.
                boolean isFirstUserInfo = LatestLoginInfoManager.isDeleteFirstUserInfo(userInfoDao, userInfo);

                int deleteResult = userInfoDao.deleteAccount(userInfo);

                // A positive count counts as success, and zero or a negative value reports false.
                // The logged-in flag is cleared only when the delete succeeded and removed the
                // first entry, so a failed delete leaves login state as it was.
                if (deleteResult > 0) {
                    if (isFirstUserInfo) {
                        LatestLoginInfoManager.setGsdkAccountIsLogin(false);
                    }
                    resultLiveData.postValue(true);
                } else {
                    resultLiveData.postValue(false);
                }
            }
        });

        // Registering after the task is queued loses nothing. LiveData hands its current value to
        // a newly added observer, and a post made earlier is dispatched on the main thread only
        // after this method returns.
        resultLiveData.observeForever(deleteObserver);
    }

    /**
     * Turns the DAO's continuing query into a one-shot read. It delivers the first emitted list,
     * then detaches and clears the history fields, so later table changes do not call the caller
     * again.
     */
    class HistoryAccountObserver implements Observer<List<UserInfoData>> {

        @Override
        public void onChanged(@Nullable List<UserInfoData> userInfoModels) {
            if (historyAccountLiveData != null) {
                // It detaches before calling back, so a callback that immediately calls
                // getAccountList again starts from a clean observer.
                historyAccountLiveData.removeObserver(this);
            }

            if (null != accountListCallback) {
                accountListCallback.onSuccess(userInfoModels);
            }

            // These fields are cleared after the callback returns. A new getAccountList started
            // from inside that callback therefore has its freshly set fields nulled here.
            accountListCallback = null;
            historyAccountLiveData = null;
            historyObserver = null;
        }
    }

    /**
     * One-shot observer for a single delete. It captures its own LiveData and callback at
     * construction, so overlapping deletes each answer their own caller.
     */
    class DeleteAccountObserver implements Observer<Boolean> {

        private final LiveData<Boolean> source = deleteResultLiveData;

        private final ICallback<Boolean> resultCallback = deleteCallback;

        @Override
        public void onChanged(@Nullable Boolean result) {
            if (source != null) {
                // The observer detaches on the first value, since each delete posts only once.
                source.removeObserver(this);
            }

            if (null != resultCallback) {
                // A null Boolean counts as failure, and only an explicit true reaches onSuccess.
                // The failure callback always receives false rather than null.
                if (result != null && result) {
                    resultCallback.onSuccess(true);
                } else {
                    resultCallback.onFailed(false);
                }
            }

            // Shared fields are cleared only if no newer delete has replaced this observer.
            // Example: delete A, then delete B before A finishes. A's observer sees deleteObserver
            // pointing at B's observer and leaves B's fields alone.
            if (deleteObserver == this) {
                deleteObserver = null;
                deleteResultLiveData = null;
                deleteCallback = null;
            }
        }
    }

    /**
     * Switches to a stored account. It reloads history, finds userInfo in it by userId, and then
     * either re-enters that account locally through secondEnterGame or first asks the server to
     * switch via SwitchAccountHelper. The result reaches callback from the history callback, from
     * SwitchResultHandler, or from AutoLoginObserver. Until clearState runs, the flow keeps its
     * state in switchCallback, historyAccounts and currentUserInfo.
     */
    public void switchAccount(final UserInfoData userInfo, final ICallback<TTUserInfoResult> callback) {
        switchCallback = callback;

        // 客户端埋点：点击切换
        if (userInfo != null) {
            // Sent before any lookup, so the click is logged even when the switch fails later. A
            // null userInfo skips it.
            AccountLogger.sendLogin(
                    PlatformUtils.getPlatformNameByUserType(userInfo.userType),
                    1,
                    "",
                    false,
                    "",
                    "history"
            );
        }

        // Everything after the history load happens in this callback. Inside it, the bare
        // onFailed(null) calls refer to this anonymous callback's own onFailed, which reports
        // -16001 to switchCallback and clears state.
        getAccountList(new ICallback<List<UserInfoData>>() {
                    @Override
                    public void onSuccess(@Nullable List<UserInfoData> userInfoModels) {
                        // A null target is reported through the callback parameter with a null
                        // result, unlike the -16001 result that lookup misses produce.
                        if (null == userInfo) {
                            callback.onFailed(null);
                            MonitorLogger.autoLoginFailMonitor(-16002, "data is null", -1, "", "bsdk_fail");
                            return;
                        }

                        // Kept for AutoLoginObserver, which fails at once without it and copies
                        // ttUserId and isScLogin from the entry that matches.
                        historyAccounts = userInfoModels;

                        UserInfoRepositoryImpl userRepo = new UserInfoRepositoryImpl();

                        // An empty or null list goes straight to onFailed. Direct re-entry is used
                        // when the target is the first history entry, has user type 1, 100 or 99,
                        // or has isScLogin equal to 1. Any other account is switched on the server
                        // first. Example: with history [A(id 10), B(id 20, type 5, isScLogin 0)],
                        // switching to A re-enters directly and switching to B calls
                        // startSwithAccount.
                        if (userInfoModels != null && userInfoModels.size() > 0) {
                            // re-enter directly for the most recent account or for these login types
                            if (userInfoModels.get(0) != null && userInfoModels.get(0).userId == userInfo.userId
                                    || userInfo.userType == 1
                                    || userInfo.userType == 100
                                    || userInfo.userType == 99
                                    || userInfo.isScLogin == 1) {
                                // Both branches search by userId and the first match wins. A
                                // target missing from the list ends in onFailed with -16001.
                                for (int i = 0; i < userInfoModels.size(); i++) {
                                    if (userInfoModels.get(i) != null && userInfo.userId == userInfoModels.get(i).userId) {
                                        currentUserInfo = userInfoModels.get(i);
                                        if (currentUserInfo != null) {
                                            // The login way is set from the stored account's type
                                            // before re-entry. Later failure logs read
                                            // getLoginWay, so they name the platform of the
                                            // account being entered.
                                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(
                                                    PlatformUtils.getPlatformNameByUserType(currentUserInfo.userType)
                                            );
                                        }
                                        // switchCallback normally holds the same callback as the
                                        // parameter, because it was assigned at the start of
                                        // switchAccount. It is the value AutoLoginObserver will
                                        // answer.
                                        observeSecondEnter(userRepo, userInfoModels.get(i), switchCallback);
                                        return;
                                    }
                                }
                                onFailed(null);
                            } else {
                                for (int i = 0; i < userInfoModels.size(); i++) {
                                    if (userInfoModels.get(i) != null && userInfoModels.get(i).userId == userInfo.userId) {
                                        currentUserInfo = userInfoModels.get(i);
                                        if (currentUserInfo != null) {
                                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(
                                                    PlatformUtils.getPlatformNameByUserType(currentUserInfo.userType)
                                            );

                                            // The server switch is keyed by ttUserId. When it
                                            // answers, a new SwitchResultHandler reads the shared
                                            // fields, so currentUserInfo and switchCallback must
                                            // still be set at that point.
                                            SwitchAccountHelper.startSwithAccount(currentUserInfo.ttUserId,
                                                    new SwitchAccountHelper.SwitchAccountCallback() {
                                                        @Override
                                                        public void onResult(Resource<TTSwitchAccountResponse> switchResult) {
                                                            new SwitchResultHandler().onSwitchResult(switchResult);
                                                        }
                                                    });
                                        }
                                        return;
                                    }
                                }
                                onFailed(null);
                            }
                        } else {
                            onFailed(null);
                        }

                    }

                    // Reports a TTUserInfoResult with code -16001 and no message, then resets
                    // shared state. It is reached both when the DAO has no history query and from
                    // every lookup miss above.
                    @Override
                    public void onFailed(@Nullable List<UserInfoData> userInfoModels) {
                        if (null != switchCallback) {
                            TTUserInfoResult failResult = new TTUserInfoResult();
                            failResult.code = -16001;
                            switchCallback.onFailed(failResult);
                        }

                        clearState();
                    }
                }
        );
    }

    /**
     * Starts local re-entry for userInfoData and routes the LiveData result to callback through a
     * new AutoLoginObserver kept in the shared fields. A null account or callback returns without
     * starting anything or reporting.
     */
    private void observeSecondEnter(UserInfoRepositoryImpl userRepo,
                                    UserInfoData userInfoData,
                                    ICallback<TTUserInfoResult> callback) {
        if (userInfoData == null || callback == null) {
            return;
        }

        // The observer and its source are both stored, so AutoLoginObserver can detach itself and
        // clearState can forget them.
        autoLoginObserver = new AutoLoginObserver(callback);
        autoLoginSource = userRepo.secondEnterGame(userInfoData);
        autoLoginSource.observeForever(autoLoginObserver);
    }

    /**
     * Turns the server's switch answer into either local re-entry or a failure. Only SUCCESS and
     * ERROR act, so a LOADING call leaves everything in place. It returns without effect when the
     * switch was already cleared, when no account is selected, or when no resource arrived.
     */
    class SwitchResultHandler {
        public void onSwitchResult(@Nullable Resource<TTSwitchAccountResponse> resource) {
            if (null == switchCallback) {
                return;
            }

            if (currentUserInfo == null) {
                return;
            }

            if (resource == null) {
                return;
            }

            switch (resource.status) {
                case SUCCESS:
                    TTSwitchAccountResponse data = resource.data;
                    if (data == null) {
                        break;
                    }

                    // The failure code comes from data.data.error_code, or is 0 when the inner
                    // data is absent. buildSwitchFailResult replaces it when detailErrorInfo is
                    // present.
                    int code = null != data.data ? data.data.error_code : 0;

                    // Success is decided by the message text, compared without regard to case,
                    // rather than by the error code. For example, the message "Success" proceeds
                    // to re-entry whatever error_code holds.
                    if ("success".equalsIgnoreCase(data.message)) {
                        UserInfoRepositoryImpl userRepo = new UserInfoRepositoryImpl();
                        if (currentUserInfo != null) {
                            observeSecondEnter(userRepo, currentUserInfo, switchCallback);
                        } else {
                            switchCallback.onFailed(buildSwitchFailResult(code, data.message, data.detailErrorInfo));
                            clearState();
                        }
                    } else {
                        // buildSwitchFailResult runs before clearState because it checks
                        // currentUserInfo to decide whether to reset the global user info.
                        // Clearing state first would skip that reset.
                        switchCallback.onFailed(buildSwitchFailResult(code, data.message, data.detailErrorInfo));
                        clearState();

                        if (currentUserInfo != null) {
                            MonitorLogger.autoLoginFailMonitor(code, resource.message, currentUserInfo.userId, PlatformUtils.getPlatformNameByUserType(currentUserInfo.userType), "switch_account_fail");
                        } else {
                            MonitorLogger.autoLoginFailMonitor(code, resource.message, -1, "", "switch_account_fail");
                        }
                    }
                    break;
                case ERROR:
                    // The error message is a string resource, so an app context is needed to build
                    // this failure.
                    if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() == null) {
                        break;
                    }
                    String errMsg = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_error);
                    // A network error reports -3000 with the localized network-error text. The
                    // server's own message goes only to the fail monitor.
                    switchCallback.onFailed(buildSwitchFailResult(-3000, errMsg, null));
                    clearState();
                    if (currentUserInfo != null) {
                        MonitorLogger.autoLoginFailMonitor(-3000, resource.message, currentUserInfo.userId, PlatformUtils.getPlatformNameByUserType(currentUserInfo.userType), "switch_account_fail");
                    } else {
                        MonitorLogger.autoLoginFailMonitor(-3000, resource.message, -1, "", "switch_account_fail");
                    }
                    break;
                case LOADING:
                    break;
                default:
                    break;
            }
        }
    }

    // Reports the second-enter login result and saves the account on success
    class AutoLoginObserver implements Observer<Resource<UserInfoResponse>> {
        /**
         * Nulled after the final status, so any later emission returns at the first check instead
         * of reporting twice.
         */
        ICallback<TTUserInfoResult> callback;

        public AutoLoginObserver(ICallback<TTUserInfoResult> callback) {
            this.callback = callback;
        }

        /**
         * Handles each emission of the second-enter LiveData. LOADING is ignored. SUCCESS with
         * code 0 saves the account and reports success, while any other code, or ERROR, reports
         * failure. After any status other than LOADING, the observer detaches and the shared state
         * is cleared.
         */
        @Override
        public void onChanged(@Nullable Resource<UserInfoResponse> resourceLogin) {
            if (callback == null) {
                return;
            }

            // A missing resource or history list fails at once with a null result and clears the
            // shared switch state.
            if (null == resourceLogin || null == historyAccounts) {
                callback.onFailed(null);
                clearState();
                return;
            }

            TTUserInfoResult result;
            // startTime and authorizeStartTime are both taken inside this call. Their difference
            // is what autoLoginSuccessMonitor receives.
            final long startTime = System.currentTimeMillis();
            switch (resourceLogin.status) {
                case SUCCESS:
                    UserInfoResponse successResponse = resourceLogin.data;
                    if (successResponse == null) {
                        break;
                    }
                    result = new TTUserInfoResult();
                    // The result carries the adapted response data even when code is non-zero, so
                    // failure callbacks still see whatever user data the server returned.
                    result.data = AccountManager.getInstance().adapt(successResponse.data);
                    result.code = successResponse.code;
                    result.message = successResponse.message;

                    if (successResponse.code == 0) {
                        long authorizeStartTime = System.currentTimeMillis();
                        UserInfoData data = successResponse.data;
                        if (null != data) {
                            // On success, the returned account becomes the SDK's current user: its
                            // id goes to the config service, log headers are refreshed, and
                            // AccountManager holds the adapted user info.
                            AccountConfig.AccountGlobals.multiBindStatus = data.multiBindStatus;
                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setsUserId(data.userId);
                            ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
                            AccountManager.getInstance().setTTUserInfo(AccountManager.getInstance().adapt(data));
                        }
                        // Before saving, the response is merged with the stored history entry of
                        // the same userId by copying ttUserId and isScLogin. With no match, those
                        // fields keep the response's values.
                        for (Object model : historyAccounts) {
                            if (model instanceof UserInfoData && data != null && ((UserInfoData) model).userId == data.userId) {
                                data.ttUserId = ((UserInfoData) model).ttUserId;
                                data.isScLogin = ((UserInfoData) model).isScLogin;
                            }
                        }

                        LoginRepositoryImpl loginRepository = new LoginRepositoryImpl();

                        // Saved after the merge, so the stored row keeps the local ttUserId and
                        // isScLogin.
                        loginRepository.saveLoginAccount(data);

                        boolean isAutoLogin = true;
                        // is_auto_login is set to true only here, after a code-0 re-entry. The
                        // non-zero branch below writes false.
                        SharedPrefsUtils.putBoolean("is_auto_login", isAutoLogin, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

                        callback.onSuccess(result);
                        if (data != null) {
                            MonitorLogger.autoLoginSuccessMonitor(data.userId, PlatformUtils.getPlatformNameByUserType(data.userType), authorizeStartTime - startTime);
                        }
                    } else {
                        boolean isAutoLogin = false;
                        SharedPrefsUtils.putBoolean("is_auto_login", isAutoLogin, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

                        // Global user info is reset only when a switch chose currentUserInfo.
                        // autoLoginWithoutUI does not set that field, so its failures leave the
                        // global user as it was.
                        if (currentUserInfo != null) {
                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).resetUserInfo();
                            ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
                            AccountManager.getInstance().setTTUserInfo(null);
                        }

                        callback.onFailed(result);
                        if (currentUserInfo != null) {
                            MonitorLogger.autoLoginFailMonitor(successResponse.code, successResponse.message, currentUserInfo.userId, PlatformUtils.getPlatformNameByUserType(currentUserInfo.userType), "bsdk_fail");
                        } else {
                            MonitorLogger.autoLoginFailMonitor(successResponse.code, successResponse.message, -1, "", "bsdk_fail");
                        }
                        // The failure is logged under the login way set earlier by switchAccount
                        // or autoLoginWithoutUI, with the resource's logId, tagged as an auto
                        // login.
                        AccountLogger.sendLoginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                "",
                                successResponse.code,
                                result.message,
                                null,
                                resourceLogin.logId,
                                "auto"
                        );
                    }

                    break;

                case ERROR:
                    // A transport error reports -3000 with no message or data. The wrapper in
                    // autoLoginWithoutUI may attach the stored account's data to such a result.
                    result = new TTUserInfoResult();
                    result.code = -3000;
                    callback.onFailed(result);

                    if (currentUserInfo != null) {
                        MonitorLogger.autoLoginFailMonitor(-3000, resourceLogin.message, currentUserInfo.userId, PlatformUtils.getPlatformNameByUserType(currentUserInfo.userType), "bsdk_fail");
                    } else {
                        MonitorLogger.autoLoginFailMonitor(-3000, resourceLogin.message, -1, "", "bsdk_fail");
                    }

                    AccountLogger.sendLoginFail(
                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                            "",
                            -3000,
                            result.message,
                            null,
                            resourceLogin.logId,
                            "auto");
                    break;
            }

            // Final step for any status other than LOADING. It detaches from the source, drops the
            // callback so later emissions are ignored, and clears the shared switch state. LOADING
            // leaves everything attached for the next emission.
            if (resourceLogin.status != Resource.Status.LOADING && autoLoginSource != null) {
                autoLoginSource.removeObserver(this);
                callback = null;
                clearState();
            }
        }
    }

    /**
     * Resets only the switch and auto-login fields. History, delete and list-callback fields are
     * handled by their own observers. It does not detach any observer, so callers detach first
     * when that is needed.
     */
    private void clearState() {
        autoLoginObserver = null;
        autoLoginSource = null;
        switchCallback = null;
        currentUserInfo = null;
        historyAccounts = null;
    }

    /**
     * Silently re-enters the first stored history account through secondEnterGame and reports the
     * outcome to callback. With no history it fails with -16001 and writes is_auto_login false.
     * needDialog controls only two things: an extra login event on those early failures, and the
     * stored account data attached to -3000 failures. A null callback returns at once.
     */
    public void autoLoginWithoutUI(final ICallback<TTUserInfoResult> callback, final boolean needDialog) {
        if (callback == null) {
            return;
        }

        getAccountList(new ICallback<List<UserInfoData>>() {
                    @Override
                    public void onSuccess(@Nullable List<UserInfoData> userInfoModels) {
                        // Null and empty lists are treated alike: the result is -16001 with the
                        // message "no history account".
                        if (userInfoModels == null || userInfoModels.size() < 1) {
                            TTUserInfoResult result = new TTUserInfoResult();
                            result.code = -16001;
                            result.message = "no history account";

                            boolean isAutoLogin = false;
                            SharedPrefsUtils.putBoolean("is_auto_login", isAutoLogin, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

                            callback.onFailed(result);
                            if (needDialog) {
                                AccountLogger.sendLogin(
                                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                        1,
                                        "",
                                        false,
                                        "",
                                        "auto");
                            }
                            return;
                        }

                        // Stored so AutoLoginObserver passes its null check and can merge ttUserId
                        // and isScLogin. switchCallback stays null, so SwitchResultHandler plays
                        // no part in this flow.
                        historyAccounts = userInfoModels;

                        UserInfoRepositoryImpl userRepo = new UserInfoRepositoryImpl();

                        // The login way comes from the first entry's user type, and the auto-login
                        // event is sent before the request starts.
                        if (userInfoModels.get(0) != null) {
                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(
                                    PlatformUtils.getPlatformNameByUserType(userInfoModels.get(0).userType)
                            );

                            AccountLogger.sendLogin(
                                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                    1,
                                    "",
                                    false,
                                    "",
                                    "auto"
                            );
                        }

                        final UserInfoData data = userInfoModels.get(0);
                        // Wraps the caller's callback. Success passes through unchanged. On
                        // failure with needDialog and code -3000, the result's data is replaced by
                        // the adapted stored account, so the caller still learns which account was
                        // tried. Other failures, including null results, pass through as they are.
                        ICallback<TTUserInfoResult> authCallback = new ICallback<TTUserInfoResult>() {
                            @Override
                            public void onSuccess(@Nullable TTUserInfoResult userInfo) {
                                callback.onSuccess(userInfo);
                            }

                            @Override
                            public void onFailed(@Nullable TTUserInfoResult extra) {
                                if (needDialog) {
                                    if (extra != null && extra.code == -3000) {
                                        extra.data = AccountManager.getInstance().adapt(data);
                                    }
                                }
                                callback.onFailed(extra);
                            }
                        };

                        // Uses the same wiring as observeSecondEnter but without its null checks.
                        // It writes to the same shared observer and source fields, so a switch
                        // running at the same time loses its own.
                        autoLoginObserver = new AutoLoginObserver(authCallback);
                        autoLoginSource = userRepo.secondEnterGame(data);
                        autoLoginSource.observeForever(autoLoginObserver);
                    }

                    @Override
                    public void onFailed(@Nullable List<UserInfoData> extra) {
                        // A failed history read reports -16001 with its own message. Unlike the
                        // empty-list path above, it also writes to the fail monitor.
                        TTUserInfoResult result = new TTUserInfoResult();
                        result.code = -16001;
                        result.message = "get history account onfailed";

                        boolean isAutoLogin = false;
                        SharedPrefsUtils.putBoolean("is_auto_login", isAutoLogin, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

                        callback.onFailed(result);
                        MonitorLogger.autoLoginFailMonitor(result.code, "切换账号失败，无历史账号", -1, "", "bsdk_fail");
                        if (needDialog) {
                            AccountLogger.sendLogin(
                                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                    1,
                                    "",
                                    false,
                                    "",
                                    "auto");
                        }

                    }
                }
        );
    }

    /**
     * Builds the failure result for a switch. When an account was selected, it also resets the
     * global user info, refreshes log headers and clears AccountManager's user. With
     * detailErrorInfo present, the detail is attached and its errorCode is mapped through
     * ErrorCodeMapper; otherwise code is used as given. Example: code 7 with no detail gives
     * result code 7 and the passed message.
     */
    private TTUserInfoResult buildSwitchFailResult(int code, String message, TTDetailErrorInfo ttDetailErrorInfo) {
        if (null != currentUserInfo) {
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).resetUserInfo();
            ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
            AccountManager.getInstance().setTTUserInfo(null);
        }

        TTUserInfoResult result = new TTUserInfoResult();
        if (ttDetailErrorInfo != null) {
            result.code = ErrorCodeMapper.getSwitchLoginErrorGCode(ttDetailErrorInfo.errorCode);
        } else {
            result.code = code;
        }
        result.message = message;
        if (ttDetailErrorInfo != null) {
            result.detailErrorInfo = ttDetailErrorInfo;
        }

        return result;
    }

    /**
     * Checks a user-chosen succession code locally, then asks the server to create it for the
     * current account. A length outside 8 to 20 fails with -102500 and a bad format with -102501,
     * both without any request. From the server, code 0 with data yields the new id and code. Any
     * other answer fails with id and code both set to "-1".
     */
    public void createSuccessionCode(final String successionCode, final ICallback<TTSuccessionCodeResult> callback) {

        // A null callback ends the call before any checks, so nothing is sent and only the debug
        // line is written.
        if (callback == null) {
            Timber.tag("LoginWithoutUiManager").d("createSuccessionCode -> callback is null");
            return;
        }

        // Length is checked first, so a null or out-of-range code gets the length message rather
        // than the format one. Example: the 7-character "Abc1234" fails here with -102500.
        if (successionCode == null || successionCode.length() < 8 || successionCode.length() > 20) {
            String message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_succession_code_length_error_message);
            callback.onFailed(buildSuccessionCodeResult(-102500, message));
            MonitorLogger.successionCodeCreateFailMonitor(-102500, message);
            Timber.tag("LoginWithoutUiManager").d("createSuccessionCode -> succession code length error");
            return;
        }

        // The pattern accepts only 8 to 20 ASCII letters and digits that include at least two of
        // the three kinds: upper case, lower case and digit. Examples: "abcdefgh" and "12345678"
        // are rejected, while "abcdefg1" and "ABCDEFGh" are accepted. A character such as "_"
        // fails the anchored character class.
        boolean matchResult = StringVerifyUtils.verifyStringFormat("(((?=.*[A-Z])(?=.*[a-z]))|((?=.*[a-z])(?=.*[A-Z]))|((?=.*[A-Z])(?=.*[0-9]))|((?=.*[0-9])(?=.*[A-Z]))|((?=.*[a-z])(?=.*[0-9]))|((?=.*[0-9])(?=.*[a-z]))|((?=.*[A-Z])(?=.*[a-z])(?=[0-9]))|((?=.*[A-Z])(?=.*[0-9])(?=[a-z]))|((?=.*[a-z])(?=.*[A-Z])(?=[0-9]))|((?=.*[a-z])(?=.*[0-9])(?=[A-Z]))|((?=.*[0-9])(?=.*[A-Z])(?=[a-z]))|((?=.*[0-9])(?=.*[a-z])(?=[A-Z])))^[a-zA-Z0-9]{8,20}$", successionCode);
        if (!matchResult) {
            String message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_succession_code_format_error_message);
            callback.onFailed(buildSuccessionCodeResult(-102501, message));
            MonitorLogger.successionCodeCreateFailMonitor(-102501, message);
            Timber.tag("LoginWithoutUiManager").d("createSuccessionCode -> succession code format error");
            return;
        }

        // The quote event is logged only after local checks pass, so rejected codes never reach
        // it.
        AccountLogger.createQuote();

        final long singleCreateSuccessionCodeStartTime = System.currentTimeMillis();

        new NetworkOnlyBoundResource<SuccessionCodeResponse>() {
            @Override
            @NonNull
            protected LiveData<ApiResponse<SuccessionCodeResponse>> createCall() {
                // A new Retrofit instance for the BSDK server URL is built each time the call is
                // created.
                AccountApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL).create(AccountApi.class);
                HashMap<String, Object> params = new HashMap<>();
                // The token is sent only when a user is logged in and the config service has a
                // non-empty unique id. Otherwise the request goes without it.
                if (AccountManager.getInstance().getTTUserInfo() != null && hasUniqueId()) {
                    params.put("token", AccountManager.getInstance().getTTUserInfo().getToken());
                }
                params.put("succession_code", successionCode);
                // Only parameter names are logged, so the token and succession code values stay
                // out of the log output.
                Timber.tag("LoginWithoutUiManager").d("createSuccessionCode -> create call, params: %s", params.keySet());
                return api.createCode(true, params);
            }
        }.asLiveData().observeForever(new Observer<Resource<SuccessionCodeResponse>>() {
            @Override
            public void onChanged(@Nullable final Resource<SuccessionCodeResponse> resource) {
                // A null emission is ignored. LOADING also falls through the switch without
                // action, so only SUCCESS or ERROR answer the caller.
                if (resource == null) {
                    return;
                }

                switch (resource.status) {
                    case SUCCESS:
                        // A SUCCESS with no body is treated like a network failure: -3000 with the
                        // network-error text and id and code both "-1".
                        if (resource.data == null) {
                            String message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                            TTSuccessionCodeResult successionCodeResult = new TTSuccessionCodeResult();
                            successionCodeResult.code = -3000;
                            successionCodeResult.message = message;
                            successionCodeResult.data = new TTSuccessionCodeInfo("-1", "-1");
                            callback.onFailed(successionCodeResult);
                            MonitorLogger.successionCodeCreateFailMonitor(-3000, message);
                            return;
                        }

                        final SuccessionCodeResponse successionCodeResponse = resource.data;
                        if (successionCodeResponse != null) {
                            // Success needs both code 0 and a data body. Code 0 with null data
                            // takes the failure branch with the server's code and message.
                            if (successionCodeResponse.code == 0 && successionCodeResponse.data != null) {
                                SuccessionCodeData successionCodeData = successionCodeResponse.data;
                                TTSuccessionCodeResult result = new TTSuccessionCodeResult();
                                result.code = successionCodeResponse.code;
                                result.message = successionCodeResponse.message;
                                result.data = new TTSuccessionCodeInfo(successionCodeData.succession_id, successionCodeData.succession_code);
                                callback.onSuccess(result);
                                // The elapsed time is measured from just before the request was
                                // built.
                                MonitorLogger.successionCodeCreateSuccessMonitor(System.currentTimeMillis() - singleCreateSuccessionCodeStartTime);
                            } else {
                                TTSuccessionCodeResult result = new TTSuccessionCodeResult();
                                result.code = successionCodeResponse.code;
                                result.message = successionCodeResponse.message;
                                result.data = new TTSuccessionCodeInfo("-1", "-1");
                                callback.onFailed(result);
                                MonitorLogger.successionCodeCreateFailMonitor(successionCodeResponse.code, successionCodeResponse.message);
                            }

                            Timber.tag("LoginWithoutUiManager").d("createSuccessionCode -> status: ERROR, code: %s, message: %s", successionCodeResponse.code, successionCodeResponse.message);
                        }
                        break;
                    case ERROR:
                        // Only this ERROR branch shows a toast. The other succession-code methods
                        // report network errors through the callback alone.
                        String message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                        ToastUtils.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), message);
                        TTSuccessionCodeResult successionCodeResult = new TTSuccessionCodeResult();
                        successionCodeResult.code = -3000;
                        successionCodeResult.message = message;
                        successionCodeResult.data = new TTSuccessionCodeInfo("-1", "-1");

                        Timber.tag("LoginWithoutUiManager").d("createSuccessionCode -> status: ERROR, message: %s", resource.message);

                        callback.onFailed(successionCodeResult);

                        MonitorLogger.successionCodeCreateFailMonitor(-3000, message);
                        break;
                }
            }
        });
    }

    /**
     * Logs in with a succession id and code, saves the result as a succession-code login, and
     * makes it the current user. A null ttSuccessionCodeInfo sends "-1" for both values. Codes for
     * which isSharkProcessingError returns true open a dialog that can retry the login. Other
     * non-zero codes and network errors fail through callback with an empty TTUserInfo.
     */
    public void loginNoUIWithSuccessionCode(final Activity activity,
                                            @Nullable final TTSuccessionCodeInfo ttSuccessionCodeInfo,
                                            boolean needLoginDialog,
                                            final ICallback<TTUserInfoResult> callback) {

        Timber.tag("LoginWithoutUiManager").d("loginNoUIWithSuccessionCode -> activity: %s, ttSuccessionCodeInfo: %s, shouldReport: %s, callback: %s",
                activity,
                ttSuccessionCodeInfo,
                needLoginDialog,
                callback);

        // needLoginDialog sets the login way to the platform of user type 99 and sends the click
        // and login events. The retry after a passed dialog uses false, so these events are not
        // sent again.
        if (needLoginDialog) {
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(
                    PlatformUtils.getPlatformNameByUserType(99)
            );

            AccountLogger.sendLoginClick(99, false);
            AccountLogger.sendLogin(
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                    0,
                    "",
                    false,
                    "",
                    "home"
            );
        }

        final long startTime = System.currentTimeMillis();

        new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            @NonNull
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                AccountApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL).create(AccountApi.class);
                HashMap<String, Object> params = new HashMap<>();
                if (ttSuccessionCodeInfo != null) {
                    params.put("succession_id", ttSuccessionCodeInfo.succession_id);
                    params.put("succession_code", ttSuccessionCodeInfo.succession_code);
                } else {
                    params.put("succession_id", "-1");
                    params.put("succession_code", "-1");
                }

                // login_id and ui_flag are read from the config service when the request is built,
                // not when this method was called.
                params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
                params.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());

                Timber.tag("LoginWithoutUiManager").d("loginNoUIWithSuccessionCode -> create call, params: %s", params.keySet());

                return api.codeLogin(true, params);
            }
        }.asLiveData().observeForever(new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(@Nullable final Resource<UserInfoResponse> resource) {
                if (resource == null) {
                    return;
                }
                switch (resource.status) {
                    case SUCCESS:
                        final UserInfoResponse response = resource.data;
                        if (response != null) {
                            if (response.code == 0) {
                                UserInfoData userInfo = response.data;
                                // The account is marked isScLogin = 1 before saving. Later
                                // switchAccount calls to it therefore re-enter directly, without a
                                // server switch.
                                userInfo.isScLogin = 1;
                                setTtUserIdFromConnectInfo(userInfo);
                                // save login account
                                new LoginRepositoryImpl().saveLoginAccount(userInfo);
                                boolean isAutoLogin = true;
                                SharedPrefsUtils.putBoolean("is_auto_login", isAutoLogin, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

                                response.data = userInfo;
                                // The callback's data is read back from AccountManager after
                                // setTTUserInfo, so the caller gets the user info that
                                // AccountManager now returns.
                                AccountManager.getInstance().setTTUserInfo(AccountManager.getInstance().adapt(userInfo));

                                // callback
                                TTUserInfoResult result = new TTUserInfoResult();
                                result.data = AccountManager.getInstance().getTTUserInfo();
                                result.code = response.code;
                                result.message = response.message;
                                callback.onSuccess(result);

                                // save multi bind status
                                if (userInfo != null) {
                                    AccountConfig.AccountGlobals.multiBindStatus = userInfo.multiBindStatus;
                                    long cost = System.currentTimeMillis() - startTime;
                                    MonitorLogger.successionCodeLoginSuccessMonitor(userInfo.userId, cost);
                                }
                            } else {
                                // When isSharkProcessingError is true, the dialog decides. Passing
                                // it reruns this whole login with needLoginDialog false. Failing
                                // with -1 reports -102701, failing with a code accepted by
                                // isRetryableSharkError reports -102700, and any other code shows
                                // the dialog again.
                                if (response.isSharkProcessingError()) {
                                    SharkProcessingHelper.showSharkProcessingDialog(activity,
                                            response.code,
                                            new SharkProcessingHelper.SharkResultCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    loginNoUIWithSuccessionCode(activity,
                                                            ttSuccessionCodeInfo,
                                                            false,
                                                            callback);
                                                }

                                                @Override
                                                public void onFail(int code, @org.jetbrains.annotations.Nullable JSONObject jsonObject, @org.jetbrains.annotations.Nullable SharkProcessingHelper.SharkResultCallback sharkResultCallback) {
                                                    Timber.tag("LoginWithoutUiManager").d("loginNoUIWithSuccessionCode -> shark processing failed, code: %s, extra: %s, callback: %s", code, jsonObject, sharkResultCallback);
                                                    if (code == -1) {
                                                        String errorMessage = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_succession_code_activity_null);
                                                        TTUserInfoResult result = new TTUserInfoResult();
                                                        result.data = new TTUserInfo();
                                                        result.code = -102701;
                                                        result.message = errorMessage;
                                                        callback.onFailed(result);
                                                        MonitorLogger.successionCodeLoginFailMonitor(-102701, errorMessage);
                                                        AccountLogger.sendLoginFail("quote",
                                                                "",
                                                                -102701,
                                                                errorMessage,
                                                                errorMessage,
                                                                resource.logId,
                                                                "home");

                                                    } else if (isRetryableSharkError(code)) {
                                                        String errorMessage = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_succession_code_shark_dialog_dismiss_error_message);
                                                        TTUserInfoResult result = new TTUserInfoResult();
                                                        result.data = new TTUserInfo();
                                                        result.code = -102700;
                                                        result.message = errorMessage;
                                                        callback.onFailed(result);
                                                        MonitorLogger.successionCodeLoginFailMonitor(-102700, errorMessage);
                                                        AccountLogger.sendLoginFail("quote",
                                                                "",
                                                                -102700,
                                                                errorMessage,
                                                                errorMessage,
                                                                resource.logId,
                                                                "home");
                                                    } else {
                                                        // The dialog reopens with the response's original
                                                        // code and the callback the helper supplied, so it
                                                        // repeats until it passes or ends in one of the
                                                        // codes above.
                                                        SharkProcessingHelper.showSharkProcessingDialog(activity,
                                                                response.code,
                                                                sharkResultCallback);
                                                    }
                                                }
                                            });
                                } else {
                                    // A plain server failure passes the server's code and message
                                    // to the caller unchanged, with an empty TTUserInfo.
                                    TTUserInfoResult result = new TTUserInfoResult();
                                    result.data = new TTUserInfo();
                                    result.code = response.code;
                                    result.message = response.message;
                                    callback.onFailed(result);
                                    MonitorLogger.successionCodeLoginFailMonitor(response.code, response.message);
                                    AccountLogger.sendLoginFail("quote",
                                            "",
                                            response.code,
                                            response.message,
                                            response.message,
                                            resource.logId,
                                            "home");
                                }

                                // This runs after both the dialog branch and the plain failure
                                // branch, so is_auto_login is false while a dialog is open. A
                                // retry that passes sets it back to true.
                                boolean isAutoLogin = false;
                                SharedPrefsUtils.putBoolean("is_auto_login", isAutoLogin, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

                            }

                            Timber.tag("LoginWithoutUiManager").d("loginNoUIWithSuccessionCode -> status: SUCCESS, code: %d, message: %s", response.code, response.message);
                        }

                        break;
                    case ERROR:
                        // A network error reports -3000 with the localized text and an empty
                        // TTUserInfo, logs the fail event with the resource's logId, and writes
                        // is_auto_login false.
                        String errorMessage = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                        TTUserInfoResult result = new TTUserInfoResult();
                        result.data = new TTUserInfo();
                        result.code = -3000;
                        result.message = errorMessage;

                        boolean isAutoLogin = false;
                        SharedPrefsUtils.putBoolean("is_auto_login", isAutoLogin, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

                        callback.onFailed(result);
                        MonitorLogger.successionCodeLoginFailMonitor(-3000, errorMessage);

                        AccountLogger.sendLoginFail("quote",
                                "",
                                -3000,
                                errorMessage,
                                errorMessage,
                                resource.logId,
                                "home");

                        Timber.tag("LoginWithoutUiManager").d("loginNoUIWithSuccessionCode -> status: ERROR, message: %s", resource.message);
                        break;
                }
            }

            // Sets ttUserId to the puid of the first connect info. A null account, or a missing or
            // empty list, leaves ttUserId unchanged. Example: connect_infos [puid 42, puid 7]
            // gives ttUserId 42.
            private void setTtUserIdFromConnectInfo(UserInfoData userInfo) {
                Timber.tag("LoginWithoutUiManager").d("loginNoUIWithSuccessionCode userInfoData: %s", userInfo);
                if (userInfo == null) {
                    return;
                }
                List<ConnectInfoData> connectInfoData = userInfo.connect_infos;
                if (connectInfoData == null || connectInfoData.isEmpty()) {
                    return;
                }
                ConnectInfoData connectInfoData1 = connectInfoData.get(0);
                long puid = connectInfoData1.puid;
                userInfo.ttUserId = puid;
                Timber.tag("LoginWithoutUiManager").d("loginNoUIWithSuccessionCode after process userInfoData: %s", userInfo);
            }
        });
    }

    /**
     * Returns true for exactly six dialog result codes: 2, 3, 4, 5, 998 and 1000. Both dialog
     * onFail handlers treat true as final and report a dialog-dismissed failure. Only codes that
     * are false here and are not -1 reopen the dialog.
     */
    private boolean isRetryableSharkError(int code) {
        return code == 4
                || code == 2
                || code == 5
                || code == 3
                || code == 1000
                || code == 998;
    }

    /**
     * Fetches the current account's succession id and code from the server, sending the token only
     * when a user and a unique id are present. There are no local checks. Code 0 returns the id
     * and code through onSuccess. A non-zero code, an empty body or a network error fails with an
     * empty TTSuccessionCodeInfo.
     */
    public void querySuccessionCode(final ICallback<TTSuccessionCodeResult> callback) {
        Timber.tag("LoginWithoutUiManager").d("querySuccessionCode -> callback: " + callback);

        final long singleQuerySuccessionCodeStartTime = System.currentTimeMillis();

        new NetworkOnlyBoundResource<SuccessionCodeResponse>() {
            @Override
            @NonNull
            protected LiveData<ApiResponse<SuccessionCodeResponse>> createCall() {
                AccountApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL).create(AccountApi.class);
                HashMap<String, Object> params = new HashMap<>();
                if (AccountManager.getInstance().getTTUserInfo() != null && hasUniqueId()) {
                    params.put("token", AccountManager.getInstance().getTTUserInfo().getToken());
                }
                Timber.tag("LoginWithoutUiManager").d("querySuccessionCode -> create call, user info: " + AccountManager.getInstance().getTTUserInfo());
                return api.queryCode(true, params);
            }
        }.asLiveData().observeForever(new Observer<Resource<SuccessionCodeResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<SuccessionCodeResponse> queryResource) {
                if (queryResource == null) {
                    Timber.tag("LoginWithoutUiManager").d("querySuccessionCode -> resource is null");
                    return;
                }

                switch (queryResource.status) {
                    case SUCCESS:
                        if (queryResource.data == null) {
                            Timber.tag("LoginWithoutUiManager").d("querySuccessionCode -> resource.data is null resource: " + queryResource);
                            String message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                            TTSuccessionCodeResult successionCodeResult = buildSuccessionCodeResult(-3000, message);
                            callback.onFailed(successionCodeResult);
                            MonitorLogger.successionCodeQueryFailMonitor(-3000, message);
                            return;
                        }
                        SuccessionCodeResponse successionCodeResponse = queryResource.data;
                        // Here success means code == 0, while changeSuccessionCode relies on the
                        // response's isSuccess.
                        if (successionCodeResponse.code == 0) {
                            SuccessionCodeData successionCodeData = successionCodeResponse.data;
                            TTSuccessionCodeResult result = buildSuccessionCodeInfoResult(
                                    successionCodeResponse.code,
                                    successionCodeResponse.message,
                                    successionCodeData.succession_id,
                                    successionCodeData.succession_code);
                            callback.onSuccess(result);
                            MonitorLogger.successionCodeQuerySuccessMonitor(System.currentTimeMillis() - singleQuerySuccessionCodeStartTime);
                        } else {
                            TTSuccessionCodeResult result = buildSuccessionCodeResult(successionCodeResponse.code, successionCodeResponse.message);
                            callback.onFailed(result);
                            MonitorLogger.successionCodeQueryFailMonitor(successionCodeResponse.code, successionCodeResponse.message);

                            Timber.tag("LoginWithoutUiManager").d("querySuccessionCode -> status: SUCCESS, code: %d, message: %s", successionCodeResponse.code, successionCodeResponse.message);
                        }

                        break;
                    case ERROR:
                        String message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                        TTSuccessionCodeResult successionCodeResult = buildSuccessionCodeResult(-3000, message);
                        callback.onFailed(successionCodeResult);
                        MonitorLogger.successionCodeQueryFailMonitor(-3000, message);
                        Timber.tag("LoginWithoutUiManager").d("querySuccessionCode -> status: ERROR, message: %s", queryResource.message);
                        break;
                }
            }
        });
    }

    /**
     * Replaces the account's succession code after the same length and format checks as
     * createSuccessionCode, failing locally with -102601 or -102602. Success returns the new id
     * and code. A code flagged by isSharkProcessingError opens a dialog, and passing it reruns
     * this method. Other failures report through callback with an empty TTSuccessionCodeInfo.
     */
    public void changeSuccessionCode(final Activity activity,
                                     final String successionCode,
                                     final ICallback<TTSuccessionCodeResult> callback) {

        // The succession code itself is logged only as "***".
        Timber.tag("LoginWithoutUiManager").d("changeSuccessionCode -> activity: %s, successionCode: %s, callback: %s", activity, "***", callback);
        // The start time is taken on entry, so a rerun after a passed dialog measures from its own
        // call rather than the first one.
        final long singleChangeSuccessionCodeStartTime = System.currentTimeMillis();

        if (callback == null) {
            Timber.tag("LoginWithoutUiManager").d("changeSuccessionCode -> callback is null");
            return;
        }

        if (successionCode == null || successionCode.length() < 8 || successionCode.length() > 20) {
            String message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_succession_code_length_error_message);
            callback.onFailed(buildSuccessionCodeResult(-102601, message));
            MonitorLogger.successionCodeChangeFailMonitor(-102601, message);
            Timber.tag("LoginWithoutUiManager").d("changeSuccessionCode -> succession code length error");
            return;
        }

        boolean matchResult = StringVerifyUtils.verifyStringFormat("(((?=.*[A-Z])(?=.*[a-z]))|((?=.*[a-z])(?=.*[A-Z]))|((?=.*[A-Z])(?=.*[0-9]))|((?=.*[0-9])(?=.*[A-Z]))|((?=.*[a-z])(?=.*[0-9]))|((?=.*[0-9])(?=.*[a-z]))|((?=.*[A-Z])(?=.*[a-z])(?=[0-9]))|((?=.*[A-Z])(?=.*[0-9])(?=[a-z]))|((?=.*[a-z])(?=.*[A-Z])(?=[0-9]))|((?=.*[a-z])(?=.*[0-9])(?=[A-Z]))|((?=.*[0-9])(?=.*[A-Z])(?=[a-z]))|((?=.*[0-9])(?=.*[a-z])(?=[A-Z])))^[a-zA-Z0-9]{8,20}$", successionCode);
        if (!matchResult) {
            String message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_succession_code_format_error_message);
            callback.onFailed(buildSuccessionCodeResult(-102602, message));
            MonitorLogger.successionCodeChangeFailMonitor(-102602, message);
            Timber.tag("LoginWithoutUiManager").d("changeSuccessionCode -> succession code format error");
            return;
        }

        new NetworkOnlyBoundResource<SuccessionCodeResponse>() {
            @Override
            @NonNull
            protected LiveData<ApiResponse<SuccessionCodeResponse>> createCall() {
                AccountApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL).create(AccountApi.class);
                HashMap<String, Object> params = new HashMap<>();
                if (AccountManager.getInstance().getTTUserInfo() != null && hasUniqueId()) {
                    params.put("token", AccountManager.getInstance().getTTUserInfo().getToken());
                }
                params.put("succession_code", successionCode);

                Timber.tag("LoginWithoutUiManager").d("changeSuccessionCode -> create call, user info: %s, succession code: %s", AccountManager.getInstance().getTTUserInfo(), "***");

                return api.changeCode(true, params);
            }
        }.asLiveData().observeForever(new Observer<Resource<SuccessionCodeResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<SuccessionCodeResponse> changeSuccessionCodeResource) {
                if (changeSuccessionCodeResource == null) {
                    Timber.tag("LoginWithoutUiManager").d("changeSuccessionCode -> resource is null");
                    return;
                }

                switch (changeSuccessionCodeResource.status) {
                    case SUCCESS:
                        // A SUCCESS with no body reports -3000 with the network-error text, the
                        // same as a transport error.
                        if (changeSuccessionCodeResource.data == null) {
                            Timber.tag("LoginWithoutUiManager").d("changeSuccessionCode -> resource or resource.data is null resource: " + changeSuccessionCodeResource);
                            String message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                            TTSuccessionCodeResult successionCodeResult = buildSuccessionCodeResult(-3000, message);
                            callback.onFailed(successionCodeResult);
                            MonitorLogger.successionCodeChangeFailMonitor(-3000, message);
                            return;
                        }
                        final SuccessionCodeResponse successionCodeResponse = changeSuccessionCodeResource.data;
                        if (successionCodeResponse.isSuccess()) {
                            SuccessionCodeData successionCodeData = successionCodeResponse.data;
                            TTSuccessionCodeResult result = buildSuccessionCodeInfoResult(
                                    successionCodeResponse.code,
                                    successionCodeResponse.message,
                                    successionCodeData.succession_id,
                                    successionCodeData.succession_code);
                            callback.onSuccess(result);
                            MonitorLogger.successionCodeChangeSuccessMonitor(System.currentTimeMillis() - singleChangeSuccessionCodeStartTime);
                        } else if (successionCodeResponse.isSharkProcessingError()) {
                            // A passed dialog calls changeSuccessionCode again from the start,
                            // repeating the local checks and the request. Failing with -1 reports
                            // -102603, codes accepted by isRetryableSharkError report -102600, and
                            // any other code reopens the dialog.
                            SharkProcessingHelper.showSharkProcessingDialog(activity, successionCodeResponse.code,
                                    new SharkProcessingHelper.SharkResultCallback() {

                                        @Override
                                        public void onSuccess() {
                                            changeSuccessionCode(activity, successionCode, callback);
                                            Timber.tag("LoginWithoutUiManager").d("changeSuccessionCode -> shark processing success");
                                        }

                                        @Override
                                        public void onFail(int code, @Nullable JSONObject extra, SharkProcessingHelper.SharkResultCallback sharkResultCallback) {
                                            Timber.tag("LoginWithoutUiManager").d("changeSuccessionCode -> shark processing failed, code: %s, extra: %s, callback: %s", code, extra, sharkResultCallback);
                                            if (code == -1) {
                                                String errorMessage = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_succession_code_activity_null);
                                                TTSuccessionCodeResult successionCodeResult = buildSuccessionCodeResult(-102603, errorMessage);
                                                callback.onFailed(successionCodeResult);
                                                MonitorLogger.successionCodeChangeFailMonitor(-102603, errorMessage);
                                            } else if (isRetryableSharkError(code)) {
                                                String errorMessage = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_succession_code_shark_dialog_dismiss_error_message);
                                                TTSuccessionCodeResult successionCodeResult = buildSuccessionCodeResult(-102600, errorMessage);
                                                callback.onFailed(successionCodeResult);
                                                MonitorLogger.successionCodeChangeFailMonitor(-102600, errorMessage);
                                            } else {
                                                SharkProcessingHelper.showSharkProcessingDialog(activity, successionCodeResponse.code, sharkResultCallback);
                                            }
                                        }
                                    }
                            );
                        } else {
                            TTSuccessionCodeResult result = buildSuccessionCodeResult(successionCodeResponse.code, successionCodeResponse.message);
                            callback.onFailed(result);
                            MonitorLogger.successionCodeChangeFailMonitor(successionCodeResponse.code, successionCodeResponse.message);
                        }

                        // Logged for all three server-answer branches, including the one that only
                        // opened a dialog.
                        Timber.tag("LoginWithoutUiManager").d("changeSuccessionCode -> status: SUCCESS, code: %d, message: %s", successionCodeResponse.code, successionCodeResponse.message);

                        break;
                    case ERROR:
                        String message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                        TTSuccessionCodeResult successionCodeResult = buildSuccessionCodeResult(-3000, message);
                        callback.onFailed(successionCodeResult);
                        MonitorLogger.successionCodeChangeFailMonitor(-3000, message);
                        Timber.tag("LoginWithoutUiManager").d("changeSuccessionCode -> status: ERROR, message: %s", changeSuccessionCodeResource.message);
                        break;
                }
            }
        });
    }

    /**
     * Failure shape used by the local checks and by query and change: the code and message with a
     * TTSuccessionCodeInfo from its no-argument constructor. createSuccessionCode's server
     * failures use the "-1" pair instead.
     */
    private TTSuccessionCodeResult buildSuccessionCodeResult(int code, String message) {
        TTSuccessionCodeResult result = new TTSuccessionCodeResult();
        result.code = code;
        result.message = message;
        result.data = new TTSuccessionCodeInfo();
        return result;
    }

    /**
     * Success shape: the server's id and code wrapped in a TTSuccessionCodeInfo, with the server's
     * code and message.
     */
    private TTSuccessionCodeResult buildSuccessionCodeInfoResult(int code, String message, String succession_id, String succession_code) {
        TTSuccessionCodeResult result = new TTSuccessionCodeResult();
        result.code = code;
        result.message = message;
        result.data = new TTSuccessionCodeInfo(succession_id, succession_code);
        return result;
    }

    /**
     * TextUtils.isEmpty is true for null and for zero-length text, so a missing unique id also
     * leaves the token out of succession-code requests.
     */
    private boolean hasUniqueId() {
        return !TextUtils.isEmpty(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId());
    }
}
