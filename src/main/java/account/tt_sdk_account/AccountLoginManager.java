/*
 * Runs the automatic login. If a history account exists, the first one is re-entered through
 * SecondEnterRepositoryImpl; otherwise the first visitor account, or null when there is none, goes
 * through a visitor login on LoginRepositoryImpl. Both paths observe a LiveData forever and remove
 * the observer at the first SUCCESS or ERROR. On success the user is set on AccountManager, saved,
 * written into the request headers and delivered to the caller's callback. On failure the user is
 * cleared, the headers are reset and is_auto_login is stored as false around the onFailed call. A
 * lazily created singleton owns the two repositories.
 */
package account.tt_sdk_account;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.melbevia.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import account.base.SharedPrefsUtils;

public class AccountLoginManager {

    private static AccountLoginManager instance;

    private LoginRepositoryImpl accountStorage;
    private SecondEnterRepositoryImpl loginRepository;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static AccountLoginManager getInstance() {
        if(instance == null) {
            synchronized (AccountLoginManager.class) {
                if(instance == null) {
                    instance = new AccountLoginManager();
                }
            }
        }
        return instance;

    }

    /**
     * accountStorage serves the visitor login and loginRepository serves the history-account
     * re-entry.
     */
    private AccountLoginManager() {
        accountStorage = new LoginRepositoryImpl();
        loginRepository = new SecondEnterRepositoryImpl();
    }

    /**
     * start is captured for the elapsed time reported on success. When the account service is not
     * registered the method returns without calling the callback.
     */
    public void lasterAccountLogin(final ICallback<TTUserInfoResult> callback) {
        final long start = System.currentTimeMillis();
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        if (accountService == null) {
            return;
        }
        accountService.getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(@Nullable List<UserInfoData> userInfoDataList) {
                if(userInfoDataList != null && userInfoDataList.size() > 0 ) {
                    UserInfoData userInfoData = userInfoDataList.get(0);
                    if(userInfoData != null) {
                        // The login type and login way are set before logging, because sendLogin
                        // reads the login way back from the config service.
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("auto");
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(PlatformUtils.getPlatformNameByUserType(userInfoData.userType));
                        AccountLogger.sendLogin(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), 1, "", false, "", "auto");
                        final LiveData<Resource<UserInfoResponse>> liveData = loginRepository.secondEnterGame(userInfoData);
                        // observeForever has no lifecycle owner, so the observer must remove
                        // itself. It does so on SUCCESS and ERROR; any other status is ignored and
                        // leaves it attached.
                        liveData.observeForever(new Observer<Resource<UserInfoResponse>>() {
                            @Override
                            public void onChanged(@Nullable Resource<UserInfoResponse> userInfoResponseResource) {
                                switch (userInfoResponseResource.status) {
                                    case SUCCESS:
                                        liveData.removeObserver(this);
                                        if (userInfoResponseResource.data != null) {
                                            if (userInfoResponseResource.data.isSuccess()) {
                                                UserInfoData responseData = userInfoResponseResource.data.data;
                                                if(responseData != null) {
                                                    // carry over the local account's state
                                                    if (userInfoData != null) {
                                                        // multiBindStatus flows the opposite way from the
                                                        // two lines below, from the server response into the
                                                        // global account config.
                                                        AccountConfig.AccountGlobals.multiBindStatus = responseData.multiBindStatus;
                                                        responseData.ttUserId = userInfoData.ttUserId;
                                                        responseData.isScLogin = userInfoData.isScLogin;
                                                    }
                                                    userInfoResponseResource.data.data = responseData;

                                                    AccountManager.getInstance().setTTUserInfo(AccountManager.getInstance().adapt(responseData));
                                                    // is_auto_login is stored before the callback fires,
                                                    // and is_guest_entrance is set to true only after
                                                    // the monitor has run.
                                                    SharedPrefsUtils.putBoolean("is_auto_login", true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                                                    new LoginRepositoryImpl().saveLoginAccount(responseData);
                                                    new UserInfoConverter().updateHeaders(responseData);
                                                    callback.onSuccess(new UserInfoConverter().convertToTTUserInfo(userInfoResponseResource.data));
                                                    long end = System.currentTimeMillis();
                                                    // Elapsed time is measured from entry to
                                                    // lasterAccountLogin; a start of 2000 ms and an end
                                                    // of 2600 ms reports 600 under auto_login.
                                                    LoginMonitor2.lastAccountSuccessMonitor(responseData.userId, "auto_login", end - start);
                                                    SharedPrefsUtils.putBoolean("is_guest_entrance",true,ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                                                } else {
                                                    notifyLoginError(callback, -3000, "response data is null");
                                                    LoginMonitor2.lastAccountFailMonitor(userInfoData.userId, -3000, "response data is null", "auto_login");
                                                }
                                            } else {
                                                // The server rejected the re-entry. The monitor uses
                                                // the server's user id when the response carries
                                                // data, otherwise the local history account's id.
                                                notifyLoginFailure(callback, userInfoResponseResource.data);
                                                if(userInfoResponseResource.data.data != null) {
                                                    LoginMonitor2.lastAccountFailMonitor(userInfoResponseResource.data.data.userId, userInfoResponseResource.data.code, userInfoResponseResource.data.message, "auto_login");
                                                } else {
                                                    LoginMonitor2.lastAccountFailMonitor(userInfoData.userId, userInfoResponseResource.data.code, userInfoResponseResource.data.message, "auto_login");
                                                }
                                            }
                                        } else {
                                            // An empty UserInfoResponse is passed so the caller
                                            // still receives onFailed when the resource holds no
                                            // body.
                                            notifyLoginFailure(callback, new UserInfoResponse());
                                            LoginMonitor2.lastAccountFailMonitor( 0, -3000, "response data is null", "auto_login");
                                        }
                                        break;

                                    case ERROR:
                                        liveData.removeObserver(this);
                                        // Every ERROR resource is reported with code -3000 and the
                                        // resource's own message.
                                        notifyLoginError(callback, -3000,  userInfoResponseResource.message);
                                        LoginMonitor2.lastAccountFailMonitor(userInfoData.userId, -3000, userInfoResponseResource.message, "auto_login");
                                        break;
                                }
                            }
                        });
                    }
                } else {
                    // With no history account, the login type becomes home and the event is logged
                    // under the platform name for user type 1 before the visitor lookup starts.
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
                    AccountLogger.sendLogin(PlatformUtils.getPlatformNameByUserType(1), 0, "", false, "", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                    UuidHelper.getAllVisitorAccountAsync(new Function1<List<UserInfoData>, Unit>() {
                        @Override
                        public Unit invoke(List<UserInfoData> userInfoDatas) {
                            // visitorLogin receives null when no visitor account exists.
                            UserInfoData userInfoData = null;
                            if (userInfoDatas != null && !userInfoDatas.isEmpty()) {
                                userInfoData = userInfoDatas.get(0);
                            }

                            LiveData<Resource<UserInfoResponse>> liveData = accountStorage.visitorLogin(false, userInfoData);
                            // A named observer class is used here, so the LiveData, callback and
                            // start time are handed to it explicitly.
                            liveData.observeForever(new VisitorLoginObserver(liveData, callback, start));
                            return null;
                        }
                    });
                }
            }

            @Override
            public void onFailed(@Nullable List<UserInfoData> userInfoDataList) {
                // A failed history lookup reports code -16001 and is tagged gethistory_account in
                // the monitor.
                notifyLoginError(callback, -16001, "gethistory account error");
                LoginMonitor2.lastAccountFailMonitor(0, -16001, "gethistory account error", "gethistory_account");
            }
        });
    }

    /**
     * It is an inner class so it can call the enclosing manager's notifyLoginError and
     * notifyLoginFailure. It handles the visitor-login result the same way the history path does:
     * it removes itself at ERROR or SUCCESS and ignores any other status.
     */
    class VisitorLoginObserver implements Observer<Resource<UserInfoResponse>> {
        private LiveData<Resource<UserInfoResponse>> liveData;
        private ICallback<TTUserInfoResult> callback;
        private long start;

        public VisitorLoginObserver(LiveData<Resource<UserInfoResponse>> liveData, ICallback<TTUserInfoResult> callback, long start) {
            this.liveData = liveData;
            this.callback = callback;
            this.start = start;
        }

        @Override
        public void onChanged(@Nullable Resource<UserInfoResponse> resource) {
            switch (resource.status) {
                case ERROR:
                    liveData.removeObserver(this);
                    notifyLoginError(callback, -3000, resource.message);
                    LoginMonitor2.lastAccountFailMonitor( 0, -3000, resource.message, "visitor_login");
                    break;
                case SUCCESS:
                    liveData.removeObserver(this);
                    if (resource.data != null) {
                        UserInfoResponse response = resource.data;
                        if (response != null) {
                            if (response.isSuccess()) {
                                // response.data is used for saving, for AccountManager and for the
                                // headers without a null check. The check below guards only
                                // multiBindStatus and the success monitor.
                                SharedPrefsUtils.putBoolean("is_auto_login", true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                                new LoginRepositoryImpl().saveLoginAccount(response.data);
                                AccountManager.getInstance().setTTUserInfo(AccountManager.getInstance().adapt(response.data));
                                new UserInfoConverter().updateHeaders(response.data);
                                callback.onSuccess(new UserInfoConverter().convertToTTUserInfo(response));
                                clearCallback(callback);
                                long end = System.currentTimeMillis();
                                if (response.data != null) {
                                    AccountConfig.AccountGlobals.multiBindStatus = response.data.multiBindStatus;
                                    LoginMonitor2.lastAccountSuccessMonitor(response.data.userId, "visitor_login", end - start);
                                }
                                SharedPrefsUtils.putBoolean("is_guest_entrance",true,ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                            } else {
                                // For a rejected visitor login, the monitor takes the user id from
                                // the response data when present, otherwise 0.
                                notifyLoginFailure(callback, response);
                                if(response.data != null) {
                                    LoginMonitor2.lastAccountFailMonitor( response.data.userId, response.code, response.message, "visitor_login");
                                } else {
                                    LoginMonitor2.lastAccountFailMonitor(0, resource.data.code, resource.data.message, "visitor_login");
                                }
                            }
                        }
                    } else {
                        notifyLoginFailure(callback, new UserInfoResponse());
                        LoginMonitor2.lastAccountFailMonitor(0, -3000, "response data is null","visitor_login");
                    }
                    break;
            }
        }
    }

    /**
     * Used when there is no server verdict to forward: the caller gets an error object built only
     * from code and message, after the user info and headers are cleared.
     */
    private void notifyLoginError(ICallback<TTUserInfoResult> callback, int code, String message) {
        AccountManager.getInstance().setTTUserInfo(null);
        new UserInfoConverter().updateHeaders(null);
        callback.onFailed(new UserInfoConverter().errorData(code, message));
        SharedPrefsUtils.putBoolean("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        clearCallback(callback);
    }

    /**
     * Unlike notifyLoginError, this forwards the server response through the converter, so the
     * caller sees the server's own code and message.
     */
    private void notifyLoginFailure(ICallback<TTUserInfoResult> callback, UserInfoResponse data) {
        AccountManager.getInstance().setTTUserInfo(null);
        new UserInfoConverter().updateHeaders(null);
        callback.onFailed(new UserInfoConverter().convertToTTUserInfo(data));
        SharedPrefsUtils.putBoolean("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        clearCallback(callback);
    }

    private void clearCallback(ICallback<TTUserInfoResult> callback) {
        callback = null;
    }
}
