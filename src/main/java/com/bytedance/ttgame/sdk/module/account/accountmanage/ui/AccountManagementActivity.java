/*
 * Runs the account bind, unbind and forced-rebind flows, either through a navigation UI or without
 * UI when the launching intent asks for it. onCreate reads the history-account list from the
 * database, takes its first entry as the current account, and then either shows the bind
 * navigation graph or runs the no-UI operation that the intent extras select. Each operation sends
 * request parameters through AccountViewModel and observes its Resource result. It then updates
 * the account manager, the local account store and the monitors, and republishes a
 * UserInfoResponse on the matching bind, unbind or force-rebind LiveData. Observers registered in
 * onCreate turn those responses into a LoginStatusEvent on EventBus and finish the activity.
 * Failed binds, and unbinds of the current account, log out and then switch to another account or
 * remove the local one, passing the account to switch through a static field.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanage.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavInflater;
import androidx.navigation.fragment.NavHostFragment;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.melbevia.module.database.api.IDatabaseService;
import com.bytedance.melbevia.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.melbevia.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import account.base.SharedPrefsUtils;
import account.tt_sdk_account.VisitorAccountService;
import account.tt_sdk_account.Callback;
import account.tt_sdk_account.LogoutResponse;
import account.tt_sdk_account.BDAccountApiFactory;
import account.tt_sdk_account.GoogleSignService;
import account.tt_sdk_account.AccountService;
import account.tt_sdk_account.ServiceLocator;
import account.tt_sdk_account.AccountConfig;
import account.tt_sdk_account.AuthorizeServiceProvider;
import account.tt_sdk_account.AccountManager;
import account.tt_sdk_account.LatestLoginInfoManager;
import account.tt_sdk_account.AccountStorageKeys;
import account.tt_sdk_account.AccountViewModel;
import account.tt_sdk_account.LoginMethodItem;
import account.tt_sdk_account.UuidHelper;
import account.tt_sdk_account.LoginRepositoryImpl;
import account.tt_sdk_account.LoginErrorHelper;
import account.tt_sdk_account.SwitchAccountHelper;
import account.tt_sdk_account.AccountLogger;
import account.tt_sdk_account.PlatformUtils;
import account.tt_sdk_account.LoginMonitor2;
import account.tt_sdk_account.SdkToolkit;
import com.bytedance.ttgame.sdk.module.ui.BaseActivity;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Every operation result reaches the caller through one of three LiveData streams observed in
 * onCreate, so the activity finishes only when one of those observers decides to.
 */
public class AccountManagementActivity extends BaseActivity {
    /**
     * Starts as the first history entry from the database. It is replaced after a successful bind,
     * unbind of another account, forced rebind or account switch, and cleared to null when a
     * switch reports failure. canBindMore and findBackCurrentPassportUid read it, so their results
     * depend on which of these happened last.
     */
    public UserInfoData mCurrentUserInfoData = null;
    private AccountViewModel accountViewModel;
    /**
     * Recreated by BDAccountApiFactory on every logout in bindFailProcess and
     * unbindCurrentProcess; it is static, so all instances of this activity share the latest one.
     */
    private static VisitorAccountService bdAccountApi;
    /**
     * Set just before SwitchAccountHelper.startSwithAccount so that handleSwitchAccountResult
     * knows which account to save or delete when the asynchronous result arrives. It is static and
     * holds only the most recent pending account, so a second switch started before the first
     * result arrives replaces it.
     */
    private static UserInfoData pendingSwitchUserInfo;
    private static UserInfoData savedUserInfoData = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_management);
        // Passing the same value as flags and mask sets only the fullscreen bit and leaves other
        // window flags unchanged.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // Both the toolkit and the authorize service are initialised before any observer can fire.
        // authBindWithoutUI and onActivityResult rely on the authorize service being ready.
        SdkToolkit.init(getApplicationContext());
        AuthorizeServiceProvider.provideAuthorizeService().init(getApplicationContext());
        // find the latest user info
        LiveData<List<UserInfoData>> historyAccountLiveData = ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao().getHistoryAccount();
        // The DAO's ordering decides which account is current: index 0 of the emitted list is
        // taken, and the other entries are ignored.
        historyAccountLiveData.observe(this, new Observer<List<UserInfoData>>() {
            @Override
            public void onChanged(@Nullable List<UserInfoData> userInfoData) {
                if (userInfoData != null && !userInfoData.isEmpty()) {
                    UserInfoData currentUserInfoData = userInfoData.get(0);
                    mCurrentUserInfoData = currentUserInfoData;

                    // The observer is detached after the first non-empty list, so later database
                    // writes such as saveLoginAccount after a bind do not rerun this dispatch and
                    // start a second operation.
                    historyAccountLiveData.removeObserver(this);

                    // The blocked branch needs a user type other than 1, an unbound account and
                    // only default connections. For example, userType 2, isBound false and empty
                    // connect_infos lands here. userType 99 with at least one connection skips it,
                    // because isOnlyDefaultConnections returns false for that type.
                    if (currentUserInfoData.userType != 1 && !currentUserInfoData.isBound && isOnlyDefaultConnections(currentUserInfoData)) {
                        if (isWithoutUi()) {
                            UserInfoResponse result = new UserInfoResponse();
                            // In no-UI mode the refusal goes out as code -1005 on the bind
                            // LiveData. The bind observer then posts a failure LoginStatusEvent
                            // and finishes.
                            result.code = -1005;
                            result.message = getString(R.string.gsdk_account_account_cannot_bind);
                            // ViewModelProviders.of on the same activity returns the same
                            // AccountViewModel instance as accountViewModel, so the observer
                            // registered later in onCreate receives this value.
                            AccountViewModel mViewModel = ViewModelProviders.of(AccountManagementActivity.this).get(AccountViewModel.class);
                            mViewModel.getBindLiveData().setValue(result);
                        } else {
                            // 多绑接口判断
                            if (AccountConfig.AccountGlobals.multiBindStatus) {
                                // With multi-bind enabled, the account that would otherwise be
                                // refused still gets the bind navigation UI.
                                showBindNavigation(currentUserInfoData);
                            } else {
                                // The toolkit is initialised again with the application context
                                // right before the toast, and the activity then closes without
                                // posting any event.
                                SdkToolkit.init(AccountManagementActivity.this.getApplicationContext());
                                SdkToolkit.showToast(AccountManagementActivity.this.getApplicationContext(),
                                        //app不能绑定帐号
                                        getString(R.string.gsdk_account_account_cannot_bind));
                                finish();
                            }
                        }
                    } else {
                        if (isWithoutUi()) {
                            // Extras are checked in a fixed order: is_in_bind_process first, then
                            // is_in_rebind_process, otherwise unbind. The bind type defaults to 1
                            // when without_ui_type is absent.
                            if (getIntent().getBooleanExtra("is_in_bind_process", false)) {
                                authBindWithoutUI(currentUserInfoData, getIntent().getIntExtra("without_ui_type", 1));
                            } else if (getIntent().getBooleanExtra("is_in_rebind_process", false)) {
                                // Both rebind extras default to -1. forceRebindWithoutUI treats
                                // only 0 as a cancel, so a missing without_ui_force_rebind value
                                // takes the forced-bind path.
                                int forceReBindType = getIntent().getIntExtra("without_ui_force_rebind_type", -1);
                                int result = getIntent().getIntExtra("without_ui_force_rebind", -1);
                                forceRebindWithoutUI(currentUserInfoData, forceReBindType, result);
                            } else {
                                // A missing without_ui_unbind_type leaves -1, for which
                                // unBindWithoutUI returns at once, so no unbind request or event
                                // is produced.
                                int unBindType = getIntent().getIntExtra("without_ui_unbind_type", -1);
                                unBindWithoutUI(currentUserInfoData, unBindType);
                            }
                        } else {
                            showBindNavigation(currentUserInfoData);
                        }
                    }
                } else {
                    // A null or empty history list means there is no account to manage, so the
                    // activity closes without posting an event.
                    finish();
                }
            }
        });
        accountViewModel = ViewModelProviders.of(this).get(AccountViewModel.class);

        // This is the single sink for bind results from authBindWithoutUI, its onFailed callback
        // and the refusal paths above. It hides the loading indicator first, whatever the outcome.
        accountViewModel.getBindLiveData().observe(this, new Observer<UserInfoResponse>() {
            @Override
            public void onChanged(@Nullable UserInfoResponse userInfoResponse) {
                dismissLoading();
                if (userInfoResponse != null) {
                    // Success needs both code 0 and non-null data. The user id goes into the SDK
                    // config and the app-log headers are refreshed. The adapted TTUserInfo is
                    // stored, and the event carries source type 7 without UI or 3 with UI.
                    if (userInfoResponse.code == 0 && null != userInfoResponse.data) {
                        UserInfoData userInfoData = userInfoResponse.data;
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setsUserId(userInfoData.userId);
                        ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
                        AccountManager.getInstance().setTTUserInfo(AccountManager.getInstance().adapt(userInfoData));
                        TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                        ttUserInfoResult.data = AccountManager.getInstance().getTTUserInfo();
                        ttUserInfoResult.code = userInfoResponse.code;
                        ttUserInfoResult.message = userInfoResponse.message;
                        LoginStatusEvent loginStatusEvent = new LoginStatusEvent(ttUserInfoResult, getLoginSourceType());
                        EventBus.getDefault().post(loginStatusEvent);
                        //bind success
                        finish();
                    } else {
                        //bind failure
                        if (isWithoutUi()) {
                            TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                            ttUserInfoResult.code = userInfoResponse.code;
                            ttUserInfoResult.message = userInfoResponse.message;
                            ttUserInfoResult.data = new TTUserInfo();
                            if (userInfoResponse.data != null) {
                                ttUserInfoResult.data.setConflictUserId(userInfoResponse.data.conflictUserId);
                            }
                            LoginStatusEvent loginStatusEvent = new LoginStatusEvent(ttUserInfoResult, getLoginSourceType());
                            EventBus.getDefault().post(loginStatusEvent);
                            finish();
                        } else {
                            IMainInternalService mainInternalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
                            SdkToolkit.showToast(mainInternalService.getAppContext(), userInfoResponse.message);
                        }
                    }
                }
            }
        });

        // Unbind results are posted with source type 10. Unlike the bind observer, this one does
        // not call dismissLoading. With UI shown, a failure has no effect here.
        accountViewModel.getUnBindLiveData().observe(this, new Observer<UserInfoResponse>() {
            @Override
            public void onChanged(@Nullable UserInfoResponse userInfoResponse) {
                if (userInfoResponse != null) {
                    if (userInfoResponse.code == 0 && null != userInfoResponse.data) {
                        UserInfoData userInfoData = userInfoResponse.data;
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setsUserId(userInfoData.userId);
                        ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
                        AccountManager.getInstance().setTTUserInfo(AccountManager.getInstance().adapt(userInfoData));
                        TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                        ttUserInfoResult.data = AccountManager.getInstance().getTTUserInfo();
                        ttUserInfoResult.code = userInfoResponse.code;
                        ttUserInfoResult.message = userInfoResponse.message;
                        LoginStatusEvent loginStatusEvent = new LoginStatusEvent(ttUserInfoResult, 10);
                        EventBus.getDefault().post(loginStatusEvent);
                        finish();
                    } else {
                        if (isWithoutUi()) {
                            TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                            ttUserInfoResult.code = userInfoResponse.code;
                            ttUserInfoResult.message = userInfoResponse.message;
                            LoginStatusEvent loginStatusEvent = new LoginStatusEvent(ttUserInfoResult, 10);
                            EventBus.getDefault().post(loginStatusEvent);
                            finish();
                        }
                    }
                }
            }
        });

        // Forced-rebind results are posted with source type 11. The cancel path in
        // forceRebindWithoutUI publishes code 0 together with the original account, so it passes
        // the success check here and posts an event with the cancel message.
        accountViewModel.getForceRebindLiveData().observe(this, new Observer<UserInfoResponse>() {
            @Override
            public void onChanged(@Nullable UserInfoResponse userInfoResponse) {
                if (userInfoResponse != null) {
                    if (userInfoResponse.code == 0 && null != userInfoResponse.data) {
                        UserInfoData userInfoData = userInfoResponse.data;
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setsUserId(userInfoData.userId);
                        ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
                        AccountManager.getInstance().setTTUserInfo(AccountManager.getInstance().adapt(userInfoData));
                        TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                        ttUserInfoResult.data = AccountManager.getInstance().getTTUserInfo();
                        ttUserInfoResult.code = userInfoResponse.code;
                        ttUserInfoResult.message = userInfoResponse.message;
                        LoginStatusEvent loginStatusEvent = new LoginStatusEvent(ttUserInfoResult, 11);
                        EventBus.getDefault().post(loginStatusEvent);
                        finish();
                    } else {
                        if (isWithoutUi()) {
                            TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                            ttUserInfoResult.code = userInfoResponse.code;
                            ttUserInfoResult.message = userInfoResponse.message;
                            LoginStatusEvent loginStatusEvent = new LoginStatusEvent(ttUserInfoResult, 11);
                            EventBus.getDefault().post(loginStatusEvent);
                            finish();
                        }
                    }
                }
            }
        });
    }

    /**
     * Inflates nav_bind_graph, sets account_management as its start destination and passes the
     * current account under AccountStorageKeys.CURRENT_ACCOUNT as the start arguments. If the host
     * fragment is not found, nothing is shown and the activity stays open with no result.
     */
    private void showBindNavigation(UserInfoData currentUserInfoData) {
        Bundle args = new Bundle();
        args.putSerializable(AccountStorageKeys.CURRENT_ACCOUNT, currentUserInfoData);
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.account_nav_host_fragment);
        if (host != null) {
            NavController navController = host.getNavController();
            NavInflater navInflater = navController.getNavInflater();
            NavGraph accountGraph = navInflater.inflate(R.navigation.nav_bind_graph);
            accountGraph.setStartDestination(R.id.account_management);
            navController.setGraph(accountGraph, args);
        }
    }

    private boolean isWithoutUi() {
        // Missing extra means UI mode; every no-UI branch and getLoginSourceType depend on this
        // flag.
        return getIntent().getBooleanExtra("is_without_ui", false);
    }

    /**
     * Checks the bind limit, authorizes with the third-party platform mapped from type, then sends
     * a bind request and turns its Resource result into a bind LiveData value. A null account
     * returns without publishing anything, so the activity stays open.
     */
    public void authBindWithoutUI(final UserInfoData userInfoData, final int type) {
        if (userInfoData == null) {
            return;
        }
        // 判断账号绑定数量做限制
        if (!canBindMore()) {
            UserInfoResponse result = new UserInfoResponse();
            result.code = -1022;
            result.message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_bind_limit);
            AccountLogger.sendBindingBindResult(false, type, result.code, result.message, 0);
            AccountViewModel mViewModel = ViewModelProviders.of(this).get(AccountViewModel.class);
            // Publishing -1022 on the bind LiveData lets the onCreate observer post the failure
            // event and finish, without any authorization attempt.
            mViewModel.getBindLiveData().setValue(result);
            // The last monitor argument is true only for user type 1. The same split is repeated
            // for every bind monitor call below.
            if (userInfoData.userType == 1) {
                LoginMonitor2.authBindFailMonitor(result.code, result.message, "bsdk_fail", userInfoData.userId, PlatformUtils.getPlatformNameByUserType(type), true);
            } else {
                LoginMonitor2.authBindFailMonitor(result.code, result.message, "bsdk_fail", userInfoData.userId, PlatformUtils.getPlatformNameByUserType(type), false);
            }
            return;
        }
        AccountLogger.startBind(userInfoData, 0, PlatformUtils.getPlatformNameByUserType(type));
        final HashMap<String, Object> params = new HashMap<>();
        // flag is 1 when the account is already bound and 0 otherwise. The token and ids come from
        // the stored account, not from the authorization response.
        params.put("flag", userInfoData.isBound ? 1 : 0);
        params.put("bind_type", type);
        params.put("user_type", userInfoData.userType);
        params.put("user_id", userInfoData.userId);
        params.put("token", userInfoData.token);
        // Captured before authorization, so the duration reported on success includes the
        // third-party authorization time as well as the bind request.
        final long beforeAuthBindTime = System.currentTimeMillis();
        // Only for type 5 on the bsdkintl channel, any existing Google session is signed out
        // before authorization starts. A null SDK config skips this, because the null check comes
        // before getChannelOp.
        if (type == 5 && null != ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() && ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp().equals("bsdkintl")) {
            GoogleSignService googleSignService = ServiceLocator.getService(GoogleSignService.class);
            if (googleSignService != null) {
                googleSignService.googleSignOut();
            }
        }
        // Authorization runs first; the bind request is sent only from onSuccess. The request
        // parameters were built before authorization, so nothing from the authorization response
        // goes into them.
        AuthorizeServiceProvider.provideAuthorizeService().authorize(AccountManagementActivity.this, PlatformUtils.getPlatformByUserType(type), new LoginMethodItem.AuthorizeCallback() {
            @Override
            public void onSuccess(final UserInfoResponse response) {
                if (accountViewModel == null) {
                    return;
                }
                accountViewModel.startBind(params);

                // A new observer is added on each successful authorization and is never removed.
                // It lives until the activity is destroyed.
                accountViewModel.getBindData().observe(AccountManagementActivity.this, new Observer<Resource<UserInfoResponse>>() {
                    @Override
                    public void onChanged(@Nullable Resource<UserInfoResponse> resource) {
                        if (resource != null) {
                            switch (resource.status) {
                                case SUCCESS:
                                    UserInfoResponse userInfoResponse = resource.data;
                                    if (userInfoResponse == null) {
                                        // A SUCCESS resource without a body is dropped silently,
                                        // and no bind LiveData value is published.
                                        return;
                                    }
                                    if (userInfoResponse.isSuccess()) {
                                        long afterAuthBindTime = System.currentTimeMillis();

                                        if (null != userInfoResponse.data) {
                                            // The server response's ttUserId is overwritten with
                                            // the one from the authorization response before the
                                            // account is adapted and saved.
                                            userInfoResponse.data.ttUserId = response.data.ttUserId;
                                            userInfoResponse.data.isScLogin = 0;
                                        }

                                        // 绑定（登陆）成功设置TTUserInfo
                                        AccountManager.getInstance().setTTUserInfo(AccountManager.getInstance().adapt(userInfoResponse.data));
                                        // 数据库备份
                                        new LoginRepositoryImpl().saveLoginAccount(userInfoResponse.data);
                                        // Updating the current account means a later canBindMore
                                        // in this activity counts the newly added connection.
                                        mCurrentUserInfoData = userInfoResponse.data;
                                        SharedPrefsUtils.putBoolean("is_guest_entrance",false,ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                                        //login success
                                        AccountLogger.sendBindingBindResult(true, type, 0, "", 0);
                                        // Publishing to the bind LiveData makes the onCreate
                                        // observer post the success event and finish. The monitor
                                        // calls below still run in the same callback.
                                        accountViewModel.getBindLiveData().setValue(userInfoResponse);
                                        if (null != userInfoData) {
                                            if (userInfoData.userType == 1) {
                                                LoginMonitor2.authBindSuccessMonitor(userInfoData.userId, PlatformUtils.getPlatformNameByUserType(type), true, afterAuthBindTime - beforeAuthBindTime);
                                            } else {
                                                LoginMonitor2.authBindSuccessMonitor(userInfoData.userId, PlatformUtils.getPlatformNameByUserType(type), false, afterAuthBindTime - beforeAuthBindTime);
                                            }
                                        }
                                        SharedPrefsUtils.putBoolean("is_guest_entrance",false,ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                                    } else {
                                        // For code -1014 the failure is neither logged nor
                                        // followed by logout, account switch or Google sign-out.
                                        // The response is still published and monitored.
                                        if (userInfoResponse.code != -1014) {
                                            AccountLogger.sendBindingBindResult(false, type, userInfoResponse.code, userInfoResponse.message, 0);
                                            // bindFailProcess logs out and then either switches
                                            // back to userInfoData.ttUserId or removes or keeps
                                            // the local account, as described on that method.
                                            bindFailProcess(userInfoData);
                                            signOutGoogleIfIntl();
                                        }
                                        accountViewModel.getBindLiveData().setValue(userInfoResponse);
                                        //login failure
                                        if (null != userInfoData) {
                                            if (userInfoData.userType == 1) {
                                                LoginMonitor2.authBindFailMonitor(userInfoResponse.code, userInfoResponse.message, "bsdk_fail", userInfoData.userId, PlatformUtils.getPlatformNameByUserType(type), true);
                                            } else {
                                                LoginMonitor2.authBindFailMonitor(userInfoResponse.code, userInfoResponse.message, "bsdk_fail", userInfoData.userId, PlatformUtils.getPlatformNameByUserType(type), false);
                                            }
                                        }

                                    }
                                    break;
                                case ERROR:
                                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                                    // A network error always runs bindFailProcess and is logged
                                    // and monitored as -3000. Callers receive the generic
                                    // network-error response rather than resource.message.
                                    bindFailProcess(userInfoData);
                                    AccountLogger.sendBindingBindResult(false, type, -3000, resource.message, 0);
                                    accountViewModel.getBindLiveData().setValue(LoginErrorHelper.failWithNetWorkError());
                                    if (null != userInfoData) {
                                        if (userInfoData.userType == 1) {
                                            LoginMonitor2.authBindFailMonitor(-3000, resource.message, "bsdk_fail", userInfoData.userId, PlatformUtils.getPlatformNameByUserType(type), true);
                                        } else {
                                            LoginMonitor2.authBindFailMonitor(-3000, resource.message, "bsdk_fail", userInfoData.userId, PlatformUtils.getPlatformNameByUserType(type), false);
                                        }
                                    }
                                    signOutGoogleIfIntl();
                                    break;
                                case LOADING:
                                    // LOADING emissions are ignored, so the loading indicator is
                                    // hidden only when the bind LiveData fires.
                                    break;
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed(int failErrCode, String failErrMsg, String failErrDetail) {
                UserInfoResponse userInfoResponse = LoginErrorHelper.authTriFailure(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_authorization_failure));
                AccountLogger.sendBindingBindResult(false, type, failErrCode, failErrMsg, 0);
                accountViewModel.getBindLiveData().setValue(userInfoResponse);
            }
        }, null);
    }

    /**
     * Sends an unbind request for the given type and publishes the outcome on the unbind LiveData.
     * When the unbound connection is the current login, it logs out and switches accounts. A null
     * account or type -1 returns without publishing.
     */
    public void unBindWithoutUI(final UserInfoData userInfoData, final int unBindType) {
        if (userInfoData == null || unBindType == -1) {
            return;
        }
        Timber.tag("AccountManagementActivity").d("unBindWithoutUI -> start unbind, userInfoData:%s, type:%d", userInfoData, unBindType);
        AccountLogger.unbindStart(userInfoData, 0, PlatformUtils.getPlatformNameByUserType(unBindType));

        // Unlike bind, the request carries no user_id or flag, only the unbind type, user type and
        // token.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("unbind_type", unBindType);
        params.put("user_type", userInfoData.userType);
        params.put("token", userInfoData.token);
        final long beforeUnbindTime = System.currentTimeMillis();
        accountViewModel.startUnBind(params);

        // The observer stays registered for the activity's lifetime and is added once per call.
        accountViewModel.getUnBindData().observe(this, new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<UserInfoResponse> resource) {
                if (resource != null) {
                    switch (resource.status) {
                        case SUCCESS:
                            UserInfoResponse userInfoResponse = resource.data;
                            if (userInfoResponse == null) {
                                return;
                            }
                            if (userInfoResponse.isSuccess()) {
                                long afterUnbindTime = System.currentTimeMillis();

                                // 解绑游客成功后，删除其他游客账号并记录最后登录的游客
                                if (UuidHelper.isUnbindVisitor(userInfoResponse.data)) {
                                    UuidHelper.deleteOtherVisitor(userInfoResponse.data);
                                    UuidHelper.setLastLoginVisitorClientUUID(userInfoResponse.data);
                                }
                                // This must run before isUnBindCurrentAccount, which compares
                                // ttUserId with the connection list. A response with ttUserId 0
                                // for the current userId gets its ttUserId back from
                                // mCurrentUserInfoData first.
                                findBackCurrentPassportUid(userInfoResponse.data);

                                // When the unbound connection was the current login,
                                // unbindCurrentProcess logs out and saves, deletes or switches the
                                // account. Otherwise the returned account is saved locally and
                                // becomes current.
                                if (isUnBindCurrentAccount(unBindType, userInfoResponse.data)) {
                                    unbindCurrentProcess(userInfoResponse.data);
                                } else {
                                    if (null != userInfoResponse.data) {
                                        userInfoResponse.data.isScLogin = 0;
                                    }
                                    // 数据库备份
                                    new LoginRepositoryImpl().saveLoginAccount(userInfoResponse.data);
                                    mCurrentUserInfoData = userInfoResponse.data;
                                    //unbind success
                                }
                                AccountLogger.sendBindingUnbindResult(true, unBindType, 0, "", 0);
                                // The unbind LiveData is published right after the switch or save
                                // is started, not after it completes. The observer finishes the
                                // activity while a logout or switch may still be pending.
                                accountViewModel.getUnBindLiveData().setValue(userInfoResponse);
                                if (null != userInfoData) {
                                    LoginMonitor2.unBindSuccessMonitor(userInfoData.userId, PlatformUtils.getPlatformNameByUserType(unBindType), afterUnbindTime - beforeUnbindTime);
                                }
                            } else {
                                //unbind failure
                                AccountLogger.sendBindingUnbindResult(false, unBindType, userInfoResponse.code, userInfoResponse.message, 0);
                                accountViewModel.getUnBindLiveData().setValue(userInfoResponse);
                                if (null != userInfoData) {
                                    LoginMonitor2.unBindFailMonitor(userInfoResponse.code, userInfoResponse.message, "bsdk_fail", userInfoData.userId, PlatformUtils.getPlatformNameByUserType(unBindType));
                                }
                            }
                            break;
                        case ERROR:
                            //unbind failure
                            AccountLogger.sendBindingUnbindResult(false, unBindType, -3000, resource.message, 0);
                            accountViewModel.getUnBindLiveData().setValue(LoginErrorHelper.failWithNetWorkError());
                            if (null != userInfoData) {
                                LoginMonitor2.unBindFailMonitor(-3000, resource.message, "bsdk_fail", userInfoData.userId, PlatformUtils.getPlatformNameByUserType(unBindType));
                            }
                            break;
                        case LOADING:
                            break;
                    }
                }
            }
        });
    }

    /**
     * A forceRebind of 0 cancels and publishes the original account; any other value sends a bind
     * request with force set to 1. A null account returns without publishing.
     */
    public void forceRebindWithoutUI(final UserInfoData userInfoData, final int bindType, final int forceRebind) {
        if (userInfoData == null) {
            return;
        }
        // The cancel branch runs bindFailProcess but publishes code 0 with the original account,
        // and is logged as a failed bind with -1014.
        if (forceRebind == 0) {// 取消重新绑定
            bindFailProcess(userInfoData);
            UserInfoResponse result = new UserInfoResponse();
            result.code = 0;
            result.message = getString(R.string.gsdk_account_force_rebind_cancel_no_ui);
            result.data = userInfoData;
            AccountLogger.sendBindingBindResult(false, bindType, -1014, result.message, 0);
            accountViewModel.getForceRebindLiveData().setValue(result);
        } else {
            AccountLogger.startForciblyBind(userInfoData, 0, PlatformUtils.getPlatformNameByUserType(bindType));

            final HashMap<String, Object> params = new HashMap<>();
            params.put("flag", userInfoData.isBound ? 1 : 0);
            params.put("bind_type", bindType);
            // force 1 is the only difference from the normal bind parameters, apart from the
            // authorization step, which this path does not run.
            params.put("force", 1);
            params.put("user_type", userInfoData.userType);
            params.put("user_id", userInfoData.userId);
            params.put("token", userInfoData.token);
            // Same Google sign-out rule as in authBindWithoutUI: only bind type 5 on the bsdkintl
            // channel, and only when the SDK config exists.
            if (bindType == 5 && null != ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() && ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp().equals("bsdkintl")) {
                GoogleSignService googleSignService = ServiceLocator.getService(GoogleSignService.class);
                if (googleSignService != null) {
                    googleSignService.googleSignOut();
                }
            }
            final long beforeFoerceReBindTime = System.currentTimeMillis();
            accountViewModel.startForceReBind(params);

            accountViewModel.getForceRebindData().observe(this, new Observer<Resource<UserInfoResponse>>() {
                @Override
                public void onChanged(@Nullable Resource<UserInfoResponse> resource) {
                    if (resource != null) {
                        switch (resource.status) {
                            case SUCCESS:
                                UserInfoResponse userInfoResponse = resource.data;
                                if (userInfoResponse == null) {
                                    return;
                                }
                                if (userInfoResponse.isSuccess()) {
                                    long afterForceReBindTime = System.currentTimeMillis();
                                    if (null != userInfoResponse.data) {
                                        // The new ttUserId is the puid of the first connection
                                        // whose user_type equals bindType, or 0 when none matches.
                                        // For example, bindType 5 with connections of types 1 and
                                        // 5 gives the type-5 puid.
                                        userInfoResponse.data.ttUserId = findPuidForforceReind(bindType, userInfoResponse.data);
                                        userInfoResponse.data.isScLogin = 0;
                                    }

                                    AccountManager.getInstance().setTTUserInfo(AccountManager.getInstance().adapt(userInfoResponse.data));
                                    // 数据库备份
                                    new LoginRepositoryImpl().saveLoginAccount(userInfoResponse.data);
                                    mCurrentUserInfoData = userInfoResponse.data;
                                    SharedPrefsUtils.putBoolean("is_guest_entrance",false,ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                                    //login success
                                    AccountLogger.sendBindingBindResult(true, bindType, 0, "", 0);
                                    accountViewModel.getForceRebindLiveData().setValue(userInfoResponse);
                                    if (null != userInfoData) {
                                        if (userInfoData.userType == 1) {
                                            LoginMonitor2.authBindSuccessMonitor(userInfoData.userId, PlatformUtils.getPlatformNameByUserType(bindType), true, afterForceReBindTime - beforeFoerceReBindTime);
                                        } else {
                                            LoginMonitor2.authBindSuccessMonitor(userInfoData.userId, PlatformUtils.getPlatformNameByUserType(bindType), false, afterForceReBindTime - beforeFoerceReBindTime);
                                        }
                                    }
                                    SharedPrefsUtils.putBoolean("is_guest_entrance",false,ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                                } else {
                                    // On failure the Google session is signed out before
                                    // bindFailProcess starts the logout. The failure response is
                                    // published unchanged, so the observer posts it in no-UI mode.
                                    signOutGoogleIfIntl();
                                    bindFailProcess(userInfoData);
                                    AccountLogger.sendBindingBindResult(false, bindType, userInfoResponse.code, userInfoResponse.message, 0);
                                    accountViewModel.getForceRebindLiveData().setValue(userInfoResponse);
                                    if (null != userInfoData) {
                                        if (userInfoData.userType == 1) {
                                            LoginMonitor2.authBindFailMonitor(userInfoResponse.code, userInfoResponse.message, "bsdk_fail", userInfoData.userId, PlatformUtils.getPlatformNameByUserType(bindType), true);
                                        } else {
                                            LoginMonitor2.authBindFailMonitor(userInfoResponse.code, userInfoResponse.message, "bsdk_fail", userInfoData.userId, PlatformUtils.getPlatformNameByUserType(bindType), false);
                                        }
                                    }
                                }
                                break;
                            // A network error runs the same cleanup as a failed response but is
                            // reported as -3000 with the generic network-error response.
                            case ERROR:
                                signOutGoogleIfIntl();
                                bindFailProcess(userInfoData);
                                AccountLogger.sendBindingBindResult(false, bindType, -3000, resource.message, 0);
                                accountViewModel.getForceRebindLiveData().setValue(LoginErrorHelper.failWithNetWorkError());
                                if (null != userInfoData) {
                                    if (userInfoData.userType == 1) {
                                        LoginMonitor2.authBindFailMonitor(-3000, resource.message, "bsdk_fail", userInfoData.userId, PlatformUtils.getPlatformNameByUserType(bindType), true);
                                    } else {
                                        LoginMonitor2.authBindFailMonitor(-3000, resource.message, "bsdk_fail", userInfoData.userId, PlatformUtils.getPlatformNameByUserType(bindType), false);
                                    }
                                }
                                break;
                            case LOADING:
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Skips the sign-out when the SDK config is null or the channel is not bsdkintl, and also when
     * no GoogleSignService is registered.
     */
    private void signOutGoogleIfIntl() {
        if (null != ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() && ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp().equals("bsdkintl")) {
            GoogleSignService googleSignService = ServiceLocator.getService(GoogleSignService.class);
            if (googleSignService != null) {
                googleSignService.googleSignOut();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded so that the authorize service can complete third-party
        // sign-in flows started from authorize with this activity.
        AuthorizeServiceProvider.provideAuthorizeService().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Source type for bind LoginStatusEvents: 7 without UI and 3 with UI. Unbind and forced rebind
     * use the fixed values 10 and 11 instead.
     */
    private int getLoginSourceType() {
        if (isWithoutUi()) {
            return 7;
        } else {
            return 3;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The AccountService is notified on every destroy when it is registered, including
        // configuration-change recreation.
        AccountService accountService = ServiceLocator.getService(AccountService.class);
        if (accountService != null) {
            accountService.onDestroy();
        }
    }

    // bind fail: logout, then switch back to the previous account or drop the local one
    public void bindFailProcess(final UserInfoData userInfo) {
        // A new API instance is created for each call and stored in the shared static field.
        bdAccountApi = BDAccountApiFactory.createBDAccountApi(this);
        bdAccountApi.logout("user_logout", null, new Callback<LogoutResponse>() {
            @Override
            public void onResponse(LogoutResponse logoutResponse) {
                if (logoutResponse != null) {
                    // A nonzero ttUserId switches to that account once logout answers. Otherwise a
                    // failed logout deletes the local account and a successful one saves it. A
                    // null logout response does nothing.
                    if (userInfo != null && userInfo.ttUserId != 0) {
                        // Stored before the switch starts because handleSwitchAccountResult reads
                        // it when the asynchronous result arrives.
                        pendingSwitchUserInfo = userInfo;
                        SwitchAccountHelper.startSwithAccount(userInfo.ttUserId, new SwitchAccountHelper.SwitchAccountCallback() {
                            @Override
                            public void onResult(Resource<TTSwitchAccountResponse> response) {
                                handleSwitchAccountResult(response);
                            }
                        });
                    } else {
                        if (!logoutResponse.success) {
                            // 登出未成功，删除当前本地的账号
                            deleteLocalAccount(userInfo);
                        } else {
                            // 数据库备份
                            new LoginRepositoryImpl().saveLoginAccount(userInfo);
                        }
                    }
                }
            }
        });
    }

    // 删除本地历史账号
    private void deleteLocalAccount(final UserInfoData userInfo) {
        // The DAO is fetched on the calling thread, while the delete runs on AsyncTask's shared
        // thread pool to keep database work off the main thread.
        final UserInfoDao userInfoDao = ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (null == userInfoDao || userInfo == null) {
                    return;
                }
                // Whether this was the first stored account is checked before deleting, because
                // after the delete the account can no longer be compared. The login flag is
                // cleared only if that check held and at least one row was deleted.
                boolean isDefaultUser = LatestLoginInfoManager.isDeleteFirstUserInfo(userInfoDao, userInfo);
                if (userInfoDao.deleteAccount(userInfo) > 0) {
                    if (isDefaultUser) {
                        LatestLoginInfoManager.setGsdkAccountIsLogin(false);
                    }
                }
                // 关闭自动登录
                SharedPrefsUtils.putBoolean("is_auto_login",false,ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
            }
        });
    }

    // 判断是否解绑当前连接账号
    public boolean isUnBindCurrentAccount(int unbindType, UserInfoData userInfoData) {
        if (!hasNonDefaultConnections(userInfoData)) {
            return true;
        } else {
            boolean flag = true;
            TTUserInfo ttUserInfo = null;
            if (null != userInfoData) {
                ttUserInfo = AccountManager.getInstance().adapt(userInfoData);
            }
            // A null adapted user or an empty adapted connection list counts as unbinding the
            // current account.
            if (ttUserInfo == null || ttUserInfo.getConnect_infos().isEmpty()) {
                return flag;
            }
            for (int i = 0; i < ttUserInfo.getConnect_infos().size(); i++) {
                if (ttUserInfo.getConnect_infos().get(i).userId == userInfoData.ttUserId && ttUserInfo.getConnect_infos().get(i).user_type != unbindType) {
                    flag = false;
                    break;
                }
            }

            return flag;
        }
    }

    // unbind current: logout client
    public void unbindCurrentProcess(final UserInfoData userInfo) {
        bdAccountApi = BDAccountApiFactory.createBDAccountApi(this);
        bdAccountApi.logout("user_logout", null, new Callback<LogoutResponse>() {
            @Override
            public void onResponse(LogoutResponse logoutResponse) {
                if (logoutResponse != null) {
                    TTUserInfo ttUserInfo = AccountManager.getInstance().adapt(userInfo);
                    if (ttUserInfo != null) {
                        if (isOnlyDefaultConnections(userInfo)) {
                            if (!logoutResponse.success) {
                                deleteLocalAccount(userInfo);
                            } else {
                                // 数据库备份
                                new LoginRepositoryImpl().saveLoginAccount(userInfo);
                            }
                        } else {
                            // The account's ttUserId is overwritten in place before the switch, so
                            // the copy saved by handleSwitchAccountResult carries the new puid. It
                            // can be 0 when every connection puid is 0.
                            userInfo.ttUserId = getLastConnectPuid(userInfo);
                            pendingSwitchUserInfo = userInfo;
                            SwitchAccountHelper.startSwithAccount(userInfo.ttUserId, new SwitchAccountHelper.SwitchAccountCallback() {
                                @Override
                                public void onResult(Resource<TTSwitchAccountResponse> response) {
                                    handleSwitchAccountResult(response);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    // 判断 userInfoData 的连接类型是否都是默认账号
    private boolean isOnlyDefaultConnections(UserInfoData userInfoData) {
        // Null, missing or empty connections count as only default. userType 99 with any
        // connection is never only default. Otherwise every connection must have user_type 1; for
        // example, types [1, 1] give true and [1, 5] give false.
        if (null == userInfoData || userInfoData.connect_infos == null || userInfoData.connect_infos.isEmpty()) {
            return true;
        } else {
            if (userInfoData.userType == 99) {
                return false;
            }

            // 存在 user_type 不为 1 的连接信息，就返回假
            for (int i = 0; i < userInfoData.connect_infos.size(); i++) {
                if (userInfoData.connect_infos.get(i).user_type != 1) {
                    return false;
                }
            }
        }
        return true;
    }

    // 判断connect_infos里面是否有非默认账号的连接信息
    private boolean hasNonDefaultConnections(UserInfoData userInfoData) {
        // Not the exact inverse of isOnlyDefaultConnections: for userType 99 with only type-1
        // connections both methods return false.
        if (null == userInfoData || userInfoData.connect_infos == null || userInfoData.connect_infos.isEmpty()) {
            return false;
        }
        for (int i = 0; i < userInfoData.connect_infos.size(); i++) {
            // 存在 user_type 不为 1 的连接类型，返回真
            if (userInfoData.connect_infos.get(i).user_type != 1) {
                return true;
            }
        }
        return false;
    }

    // 解绑 connect_infos 存在非默认账号时 找回 ttUserId
    public void findBackCurrentPassportUid(UserInfoData userInfoData) {
        if (!hasNonDefaultConnections(userInfoData)) {
            return;
        }

        if (null == mCurrentUserInfoData) {
            return;
        }

        // 找回当前的用户id
        if (userInfoData.userId == mCurrentUserInfoData.userId && userInfoData.ttUserId == 0) {
            userInfoData.ttUserId = mCurrentUserInfoData.ttUserId;
        }
    }

    // 取 connect_infos 中最后一个不为 0 的 puid
    private long getLastConnectPuid(UserInfoData userInfoData) {
        if (null == userInfoData || !hasNonDefaultConnections(userInfoData)) {
            return 0;
        }
        for (int i = userInfoData.connect_infos.size() - 1; i >= 0; i--) {
            if (userInfoData.connect_infos.get(i).puid != 0) {
                return userInfoData.connect_infos.get(i).puid;
            }
        }
        return 0;
    }

    // forceReind 找回对应类型账号的puid
    public long findPuidForforceReind(int bindType, UserInfoData userInfoData) {
        if (null == userInfoData || userInfoData.connect_infos == null || userInfoData.connect_infos.isEmpty()) {
            return 0;
        }

        for (int i = 0; i < userInfoData.connect_infos.size(); i++) {
            ConnectInfoData connectInfoData = userInfoData.connect_infos.get(i);
            if (connectInfoData.user_type == bindType) {
                return connectInfoData.puid;
            }
        }
        return 0;
    }

    /**
     * On SUCCESS, a message equal to "success" in any letter case saves the pending account and
     * makes it current. Any other message, or a null body, deletes it locally and clears the
     * current account. ERROR and LOADING change nothing, so the pending account stays stored.
     */
    private void handleSwitchAccountResult(Resource<TTSwitchAccountResponse> switchRespones) {
        if (switchRespones != null) {
            switch (switchRespones.status) {
                case SUCCESS: {
                    TTSwitchAccountResponse response = switchRespones.data;
                    if (response != null) {
                        if (response.message.equalsIgnoreCase("success")) {
                            // 数据库备份
                            new LoginRepositoryImpl().saveLoginAccount(pendingSwitchUserInfo);
                            mCurrentUserInfoData = pendingSwitchUserInfo;
                        } else {
                            deleteLocalAccount(pendingSwitchUserInfo);
                            mCurrentUserInfoData = null;
                        }
                    } else {
                        // 删除本地旧账号
                        deleteLocalAccount(pendingSwitchUserInfo);
                        mCurrentUserInfoData = null;
                    }
                    break;
                }
                case ERROR: {
                    break;
                }
                case LOADING: {
                }
            }
        }
    }

    // 多绑个数限制功能
    public boolean canBindMore() {
        ICloudService cloudService = (ICloudService) ModuleManager.INSTANCE.getService(ICloudService.class);
        int bindLimit = (int) cloudService.fetchValue("bind_limit");
        if (bindLimit == 0) {
            bindLimit = 10;
        }
        int accountNums = 0;
        if (null != mCurrentUserInfoData && null != mCurrentUserInfoData.connect_infos) {
            for (ConnectInfoData connectInfoData : mCurrentUserInfoData.connect_infos) {
                if (connectInfoData.user_type != 1) {
                    accountNums++;
                }
            }
        }
        return bindLimit > accountNums;
    }
}
