/*
 * Runs the login screen: onCreate prepares shared services and a LoginViewModel, loads the
 * logged-out navigation graph, then chooses one entry route from intent extras and a saved flag
 * (connect account, switch account, UI-less visitor or third-party login, auto-login with a stored
 * account, or the plain login screen). Every route ends by pushing a UserInfoResponse into the
 * view model's login LiveData. The observer registered at the end of onCreate turns that value
 * into a LoginStatusEvent on EventBus and finishes, sends the user to the bind-guest screen, or
 * clears user state and reports the failure. Visitor and auto-login results first pass through
 * Resource handlers that save the account, set the "is_auto_login" preference and log timings
 * before forwarding.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavInflater;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.melbevia.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.melbevia.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTDetailErrorInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.login.ui.fragment.BindGuestFragment;
import com.bytedance.ttgame.sdk.module.account.login.ui.fragment.LoginMainFragment;
import com.bytedance.ttgame.sdk.module.account.login.ui.fragment.LoginMoreFragment;
import com.bytedance.ttgame.sdk.module.account.login.ui.fragment.SwitchAccountFragment;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import account.base.SharedPrefsUtils;
import account.base.StringUtils;
import account.base.ToastUtils;
import com.bytedance.ttgame.sdk.module.ui.BaseActivity;
import account.tt_sdk_account.AccountService;
import account.tt_sdk_account.ServiceLocator;
import account.tt_sdk_account.AccountConfig;
import account.tt_sdk_account.AuthorizeServiceProvider;
import account.tt_sdk_account.AccountManager;
import account.tt_sdk_account.LoginPlatform;
import account.tt_sdk_account.AccountConnector;
import account.tt_sdk_account.LoginMethodItem;
import account.tt_sdk_account.UuidHelper;
import account.tt_sdk_account.LoginRepositoryImpl;
import account.tt_sdk_account.SecondEnterRepositoryImpl;
import account.tt_sdk_account.LoginErrorHelper;
import account.tt_sdk_account.LoginViewModel;
import account.tt_sdk_account.LoginViewModelFactory;
import account.tt_sdk_account.DealFlagViewModel;
import account.tt_sdk_account.SecondLoginViewModel;
import account.tt_sdk_account.SecondLoginViewModelFactory;
import account.tt_sdk_account.SpManager;
import account.tt_sdk_account.AccountLogger;
import account.tt_sdk_account.ErrorCodeMapper;
import account.tt_sdk_account.SdkLogger;
import account.tt_sdk_account.PlatformUtils;
import account.tt_sdk_account.LoginMonitor2;
import account.tt_sdk_account.SdkToolkit;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";
    /**
     * Starts empty and is replaced by the list the history DAO delivers in checkHistoryAccount;
     * the auto-login handlers read its first entry afterwards.
     */
    List<UserInfoData> historyAccounts = new ArrayList<>();
    /**
     * Both navigation fields are set only when the nav host fragment is found;
     * navigateToDestination and the history routing depend on them.
     */
    NavController navController;
    NavGraph navGraph;

    private ViewModelProvider.Factory loginViewModelFactory;
    private ViewModelProvider.Factory secondLoginFactory;
    private LoginViewModel loginViewModel;
    private LoginRepositoryImpl accountRepository;
    /**
     * Read when routing to the bind-guest screen as its "bind_way" argument; the locals named
     * authType in onCreate shadow this field and do not assign it.
     */
    public static int authType;
    private SecondLoginViewModel secondLoginViewModel;
    public static boolean ISCNAuthLoginCancel = false;
    /**
     * Created only on the UI-less route; because a ViewModel outlives configuration changes, its
     * dealt flag stops a recreated activity from starting the same login a second time.
     */
    private DealFlagViewModel activityStateViewModel;
    /**
     * Set just before the auto-login request starts and subtracted from the end time in
     * handleSecondLoginResult to report how long it took.
     */
    private long autoLoginStartTime;
    /**
     * Static, so the start time survives if the activity is recreated while a visitor login is
     * running, which the dealt flag does not restart.
     */
    private static long visitorLoginStartTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme must be applied before setContentView so the dialog-style theme affects the
        // inflated layout.
        super.onCreate(savedInstanceState);
        applyTheme();
        setContentView(R.layout.activity_login);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //统一 初始化 spManager
        SpManager.initSpManager(getApplicationContext());
        //初始化授权服务
        AuthorizeServiceProvider.provideAuthorizeService().init(getApplicationContext());
        // These three initialisations run before any view model is built or any route reads
        // preferences or calls the authorize service.
        SdkToolkit.init(getApplicationContext());
        //初始化 viewModel
        accountRepository = new LoginRepositoryImpl();//账号仓库
        loginViewModelFactory = new LoginViewModelFactory(accountRepository);
        // This first lookup supplies the factory; later calls to
        // ViewModelProviders.of(this).get(LoginViewModel.class) without a factory get this same
        // stored instance back.
        loginViewModel = ViewModelProviders.of(this,loginViewModelFactory).get(LoginViewModel.class);//viewModel
        //初始化 navigation
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        // Without a nav host no route runs, but the login observer below is still registered.
        if (navHostFragment != null) {
            navController = navHostFragment.getNavController();
            //获取导航组件图 navigationGraph
            NavInflater navInflater = navController.getNavInflater();
            // The graph is only inflated here; it is handed to the controller later, once the
            // chosen route knows which start destination to use.
            navGraph = navInflater.inflate(R.navigation.nav_not_login_graph);

            // Route precedence is connect account, then switch account, then UI-less, then the
            // saved auto-login flag, and finally the plain login screen.
            if (isConnectAccount()) {
                if(getIntent()!=null) {
                    // The extra defaults to -1 when missing and is passed through to the connector
                    // unchanged.
                    int authType=getIntent().getIntExtra("connect_auth_type",-1);
                    new AccountConnector().connectThreeAccount(this,authType);
                }
            } else if (isSwitchAccount()) {
                startSwitchAccount();
            } else if (isWithoutUi()) {
                // A type of 1 takes the visitor path; any other type is mapped to a third-party
                // platform.
                int acountType = getIntent().getIntExtra("without_ui_type", -1);
                activityStateViewModel = ViewModelProviders.of(this).get(DealFlagViewModel.class);
                if (acountType == 1) {
                    // The observer is attached before the dealt check, so a recreated activity
                    // still receives the result of a visitor login that it does not restart.
                    loginViewModel.visitorLoginInfo().observe(this, (r) -> visitorLoginResult(r));
                }
                if(!activityStateViewModel.isDealed()) {
                    if (acountType == 1) {
                        // The create-visitor choice and the platform name for type 1 are stored in
                        // the config service before the request so later logging can read them
                        // back.
                        boolean isCreateVisitor = isCreateVisitor();

                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(PlatformUtils.getPlatformNameByUserType(1));
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsCreateVisitor(isCreateVisitor);
                        //开始匿名登录
                        visitorLoginStartTime = System.currentTimeMillis();
                        loginViewModel.startVisitorLogin(isCreateVisitor);
                        activityStateViewModel.setDealed(true);
                        Timber.tag(TAG).d("onCreate -> start visitor login, isCreateVisitor:%b", isCreateVisitor);
                    } else if (isConnectAccount()) {
                        if(getIntent()!=null) {
                            int authType=getIntent().getIntExtra("connect_auth_type",-1);
                            new AccountConnector().connectThreeAccount(this,authType);
                            activityStateViewModel.setDealed(true);
                        }
                    } else {
                        // The mapping may yield null, in which case authorizeWithPlatform returns
                        // at once; the request is still marked as dealt.
                        LoginPlatform authLoginPlatform = PlatformUtils.getPlatformByUserType(acountType);
                        // Logs the attempt with the "home" source before the authorisation screen
                        // opens.
                        AccountLogger.sendLogin(PlatformUtils.getPlatformNameByUserType(acountType),
                                0,
                                "",
                                false,
                                "",
                                "home");
                        authorizeWithPlatform(authLoginPlatform);//三方登录
                        activityStateViewModel.setDealed(true);
                    }
                }
            } else if (isAutoLogin()) {
                startAutoLoginFlow();
            } else {
                checkHistoryAccount("is_login");
            }
        }
        // 登录结果 观察者
        loginViewModel.getLoginLiveData().observe(this, (Observer<UserInfoResponse>) userInfo -> {
            // Loading is hidden for every value, including null, before anything else is checked.
            hideLoading();//取消弹窗
            if (null == userInfo) {
                return;
            }
            // Success needs both code 0 and a non-null data payload; a code 0 response with no
            // data goes to the failure branch.
            if (userInfo.code == 0 && null != userInfo.data) {
                UserInfoData data = userInfo.data;
                //登录成功更新
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setsUserId(data.userId);
                ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();

                // The response data is adapted into the globally held TTUserInfo, and the event
                // payload below is read back from that stored value.
                AccountManager.getInstance().setTTUserInfo(AccountManager.getInstance().adapt(data));
                // 发送事件到游戏侧
                TTUserInfoResult result = new TTUserInfoResult();

                result.data = AccountManager.getInstance().getTTUserInfo();
                result.code = userInfo.code;
                result.message = userInfo.message;

                // The status type is 6 for UI-less login, 2 for switch account and 1 otherwise, so
                // the game side can tell the flows apart.
                LoginStatusEvent loginStatusEvent = new LoginStatusEvent(result, getLoginStatusType());
                EventBus.getDefault().post(loginStatusEvent);
                finish();
            } else {
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);
                // When the code asks for a visitor binding, no event is posted and the activity
                // stays open on the bind-guest screen; with null data nothing happens.
                if (LoginErrorHelper.isNeedBindVisitor(userInfo.code)) {
                    //isNeedBindVisitor 需要绑定游客
                    UserInfoData data=userInfo.data;
                    if( null != data) {
                        navigateToBindGuest(data.ttUserId,authType);
                    }
                } else {
                    // 丢弃登录失败数据
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).resetUserInfo();
                    ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
                    AccountManager.getInstance().setTTUserInfo(null);
                    //登录失败弹吐司
                    if (isWithoutUi()) {
                        // UI-less callers get a LoginStatusEvent and the activity closes; with a
                        // UI, only a toast is shown and the user stays on the current screen.
                        handleWithoutUiResult(userInfo);
                    } else {
                        SdkToolkit.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),userInfo.message);
                    }
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Third-party login SDKs return through activity results, so they must be passed to the
        // authorize service for its listener to fire.
        AuthorizeServiceProvider.provideAuthorizeService().onActivityResult(requestCode,resultCode,data);
    }

    //无UI登录或关联账号时使用Dialog类型的主题
    private void applyTheme() {
        // UI-less login and account connection show no panel of their own, so a dialog theme
        // without background dimming is used for them.
        if (isWithoutUi() || isConnectAccount()) {
            setTheme(R.style.Theme_BackgroundDimDisabledActivityDialogStyle);
        }
    }

    private boolean isConnectAccount() {
        if (getIntent() != null) {
            // Missing intent or missing extra both count as not connecting.
            return getIntent().getBooleanExtra("is_connect_account", false);
        } else {
            return false;
        }
    }

    /**
     * The flag is persisted in shared preferences: set true after a successful authorisation,
     * auto-login or visitor login, and false after their failures.
     */
    private boolean isAutoLogin() {
        return SharedPrefsUtils.getBoolean("is_auto_login", getApplicationContext(), false);
    }

    private boolean isCreateVisitor() {
        return getIntent().getBooleanExtra("is_create_visitor", false);
    }

    private boolean isSwitchAccount() {
        return getIntent().getBooleanExtra("is_switch", false);
    }

    private boolean isWithoutUi() {
        // Both the flag and a real type are required; for example is_without_ui=true with no
        // without_ui_type gives -1 and the check fails.
        return getIntent().getBooleanExtra("is_without_ui", false) && -1 != getIntent().getIntExtra("without_ui_type", -1);
    }

    /**
     * Only reached from the login observer's failure branch, after the held TTUserInfo has been
     * set to null there.
     */
    private void handleWithoutUiResult(UserInfoResponse status) {
        if (status == null) {
            Timber.tag(TAG).d("withoutUIHandler -> status is null");
            return;
        }
        reportWithoutUiLoginResult(status);
        TTUserInfoResult result = new TTUserInfoResult();
        // For code -1007 with data, a fresh TTUserInfo carrying only the user type and user id is
        // returned; any other code returns the held user info, which the observer has just
        // cleared.
        if (status.code == -1007 && null != status.data) {
            TTUserInfo authLoginTtUserInfo = new TTUserInfo();
            authLoginTtUserInfo.setUserType(status.data.userType);
            authLoginTtUserInfo.setUserId(status.data.userId);

            result.data = authLoginTtUserInfo;
        } else {
            result.data = AccountManager.getInstance().getTTUserInfo();
        }

        result.code = status.code;
        result.message = status.message;
        // The four detail fields are filled for third-party failures only when the original error
        // string could be parsed in authorizeWithPlatform.
        result.detailErrorInfo = new TTDetailErrorInfo(status.errorCode, status.errorMsg, status.detailErrorCode, status.detailErrorMsg);

        LoginStatusEvent loginStatusEvent = new LoginStatusEvent(result, getLoginStatusType());
        EventBus.getDefault().post(loginStatusEvent);
        finish();
    }

    private void reportWithoutUiLoginResult(UserInfoResponse status) {
        // Only the visitor type is reported here; other types already logged their attempt in
        // onCreate before authorising, while the visitor path sends both its attempt and its
        // failure at this point.
        int accountType = getIntent().getIntExtra("without_ui_type", -1);
        if (accountType == -1) {
            return;
        }
        if (accountType == 1) {
            AccountLogger.sendLogin(PlatformUtils.getPlatformNameByUserType(accountType),
                    0,
                    "",
                    false,
                    "",
                    "home");
            AccountLogger.sendLoginFail(PlatformUtils.getPlatformNameByUserType(accountType),
                    "",
                     status.code,
                    status.message,
                    "",
                    "",
                    "home");
        }
    }

    /**
     * 自动登录：使用历史账号再次登录
     */
    private void startAutoLoginFlow() {
        // The second-login view model is built only on this route, and it must exist before
        // checkHistoryAccount reaches its "is_auto_login" case, which observes and starts it.
        secondLoginFactory = new SecondLoginViewModelFactory(new SecondEnterRepositoryImpl());
        secondLoginViewModel = ViewModelProviders.of(this, secondLoginFactory).get(SecondLoginViewModel.class);
        // The loading indicator stays up until handleSecondLoginResult or navigateToDestination
        // hides it.
        showLoading();
        checkHistoryAccount("is_auto_login");
    }
    //打开切换账号弹窗
    private void startSwitchAccount() {
        SdkLogger.debug(TAG, "LoginActivity -> start switch account");
        checkHistoryAccount("is_switch");
    }

    /**
     * 三方登录授权接口
     *
     * @param platform 三方登陆平台
     */
    private void authorizeWithPlatform(LoginPlatform platform) {
        if (null == platform) {
            return;
        }
        // Both listener callbacks feed the activity's LoginViewModel, so the login observer in
        // onCreate handles either outcome in the same way.
        AuthorizeServiceProvider.provideAuthorizeService().authorize(this, platform,new LoginMethodItem.AuthorizeListener() {
            @Override
            public void onSuccess(UserInfoResponse userInfo) {
                // setValue delivers the response to the login observer, which may post the event
                // and finish; the preferences below are written afterwards.
                ViewModelProviders.of(LoginActivity.this)
                        .get(LoginViewModel.class)
                        .getLoginLiveData()
                        .setValue(userInfo);
                //如果登录成功 授权成功
                SharedPrefsUtils.setBoolean("is_auto_login", true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                // A third-party login marks the account as not coming from the guest entrance.
                SharedPrefsUtils.setBoolean("is_guest_entrance", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
            }

            @Override
            public void onFailed(int sdkOrAuthCode, String message,String originError) {
                UserInfoResponse response = new UserInfoResponse();
                response.code = sdkOrAuthCode;
                response.message = message;
                // Integer.MIN_VALUE marks an origin string with no parsable error; only when a
                // code was found is the reported code replaced by the mapped one and the four
                // detail fields filled.
                ErrorCodeMapper.OriginErrorCodes originErrorCodes=ErrorCodeMapper.splitOriginErrorCodes(originError);
                if(originErrorCodes.getError()!=Integer.MIN_VALUE){
                    response.code=ErrorCodeMapper.getAuthLoginErrorGCode(originErrorCodes.getError());
                    response.errorCode=originErrorCodes.getError();
                    response.errorMsg=originErrorCodes.getErrorMsg();
                    response.detailErrorCode=originErrorCodes.getDetailErrorCode();
                    response.detailErrorMsg=originErrorCodes.getDetailErrorMsg();
                }
                ViewModelProviders.of(LoginActivity.this)
                        .get(LoginViewModel.class)
                        .getLoginLiveData()
                        .setValue(response);
                // A failed authorisation turns off auto-login, so the next start does not retry
                // it.
                SharedPrefsUtils.setBoolean("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
            }
        },null);
    }

    /**
     * 弹出登录框
     */
    private void navigateToDestination(int navId) {
        // Setting the graph again moves the controller to the new start destination, which is how
        // this opens a panel without a navigate action.
        navGraph.setStartDestination(navId);
        navController.setGraph(navGraph);
        hideLoading();
    }

    /**
     * 获取历史账号
     */
    private void checkHistoryAccount(String where) {
        // The history LiveData comes from the database service, and its first emission decides
        // which panel opens or whether auto-login starts.
        LiveData<List<UserInfoData>> liveData=ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao().getHistoryAccount();
        liveData.observe(this, new Observer<List<UserInfoData>>() {
            @Override
            public void onChanged(@Nullable List<UserInfoData> userInfoData) {
            //首先发送账号的状态，再进入历史账号处理逻辑
                if (AccountManager.getInstance().getTTUserInfo() != null) {
                    if (AccountManager.getInstance().getTTUserInfo().getUserId() != 0) {
                         AccountLogger.sendAccountStatus("1", userInfoData != null ? String.valueOf(userInfoData.size()) : "0");
                    } else {
                        AccountLogger.sendAccountStatus("2", userInfoData != null ? String.valueOf(userInfoData.size()) : "0");
                    }
                } else{
                    AccountLogger.sendAccountStatus("2", userInfoData != null ? String.valueOf(userInfoData.size()) : "0");
                }
                //历史账号处理逻辑
                LoginActivity.this.historyAccounts = userInfoData;
                // Removing the observer after the first emission makes the routing run once; later
                // changes to the history table would otherwise run it again.
                liveData.removeObserver(this);
                //判断历史账号是不是大于0
                if (historyAccounts != null && historyAccounts.size() > 0) {
                    switch (where) {
                        case "is_login":
                            if (userInfoData == null || userInfoData.isEmpty()) {
                                // Unlike navigateToDestination, these two branches set the graph
                                // without hiding the loading indicator.
                                navGraph.setStartDestination(R.id.main);//默认显示主界面
                                navController.setGraph(navGraph);
                            } else {
                                navGraph.setStartDestination(R.id.switch_account);//显示历史登陆记录
                                navController.setGraph(navGraph);
                            }
                            break;
                        case "is_switch":
                            SdkLogger.debug(TAG, "obserHistoryAccount -> jump to switch panel, size: %s",historyAccounts.size());
                            navigateToDestination(R.id.switch_account);
                            break;
                        case "is_auto_login"://自动登录
                            // The first entry the DAO returns is used as the account to log in
                            // again.
                            UserInfoData info = LoginActivity.this.historyAccounts.get(0);
                            if( null != info) {
                                // Login type "auto" and a platform name from the stored user type
                                // are recorded first, so the log calls here and in the result
                                // handler read them.
                                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("auto");
                                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(PlatformUtils.getPlatformNameByUserType(info.userType));
                                AccountLogger.sendLogin(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                        1,
                                        "",
                                        false,
                                        "",
                                        "auto");
                                // The observer is attached before the request starts so no result
                                // is missed; the lambda keeps this account for the failure logs.
                                secondLoginViewModel.secondLoginResult().observe(LoginActivity.this,
                                        (r) -> handleSecondLoginResult(info, r));
                                autoLoginStartTime = System.currentTimeMillis();
                                secondLoginViewModel.startSecondLogin(info);
                            } else {
                                // With no usable account, only the logging-in flag is cleared and
                                // no panel is opened.
                                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);
                            }
                            break;
                    }
                } else {
                    //默认进入主界面
                    navigateToDestination(R.id.main);
                }
            }
        });
    }

    /**
     * 处理自动登录结果
     */
    private void handleSecondLoginResult(UserInfoData userInfoData, Resource<UserInfoResponse> result) {
        // The start time is copied at entry so elapsed time is measured from the request that
        // produced this result.
        long loginStartTimeTemp = autoLoginStartTime;
        if (result != null) {
            //隐藏loading
            if (Resource.Status.LOADING != result.status) {
                ViewModelProviders.of(this)
                        .get(LoginViewModel.class)
                        .getLoginLiveData()
                        .setValue(result.data);
            }
            switch (result.status) {
                case SUCCESS: {
                    UserInfoResponse response = result.data;
                    if (null == response) {
                        hideLoading();
                        break;
                    }
                    if (response.isSuccess()) {
                        hideLoading();
                        //登录成功
                        long loginEndTimeTemp = System.currentTimeMillis();
                        // The stored account's ttUserId and isScLogin are copied onto the response
                        // before it is saved.
                        if (null != historyAccounts.get(0)) {
                            response.data.ttUserId = historyAccounts.get(0).ttUserId;
                            response.data.isScLogin = historyAccounts.get(0).isScLogin;
                        }
                        //登录请求成功 保存用户数据到数据库
                        new LoginRepositoryImpl().saveLoginAccount(response.data);
                        SharedPrefsUtils.setBoolean("is_auto_login", true, getApplicationContext());

                        if(null!=response &&null!=response.data) {
                            AccountConfig.AccountGlobals.multiBindStatus=response.data.multiBindStatus;
                            AccountLogger.sendLoginRes(null,
                                    null,
                                    PlatformUtils.getPlatformNameByUserType(response.data.userType),
                                    "auto");
                            // Elapsed time is end minus start; a request started at 1000 ms that
                            // succeeds at 1850 ms reports 850 ms.
                            LoginMonitor2.autoLoginSuccessMonitor(response.data.userId, PlatformUtils.getPlatformNameByUserType(response.data.userType),loginEndTimeTemp - loginStartTimeTemp);
                        }
                    } else {
                        SharedPrefsUtils.setBoolean("is_auto_login", false, getApplicationContext());
                        // The wait is fetched from the secure service and delays opening the
                        // fallback panel; the Handler posts on the thread that handles this
                        // result.
                        long emulatorJudgmentWaitTime = ModuleManager.INSTANCE.getService(ISecureService.class).emulatorJudgmentWaitTime();
                        new Handler().postDelayed(() -> {
                            hideLoading();
                            //登录请求失败 取消弹窗 跳转切换账号或主界面
                            if(historyAccounts.size() > 0) {
                                navigateToDestination(R.id.switch_account);
                            } else {
                                navigateToDestination(R.id.main);
                            }
                        }, emulatorJudgmentWaitTime);
                        // With a known account the logs carry its user type and id; without one
                        // they use an empty platform name and -1 as the user id.
                        if( null != userInfoData) {
                            AccountLogger.sendLoginRes(String.valueOf(response.code),response.message,PlatformUtils.getPlatformNameByUserType(userInfoData.userType),"auto");
                            AccountLogger.sendLoginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                    "",
                                    response.code,
                                    response.message,
                                    null,
                                    result.logId,
                                     "auto");
                            LoginMonitor2.autoLoginFailMonitor(response.code,
                                    response.message,
                                    userInfoData.userId,
                                    PlatformUtils.getPlatformNameByUserType(userInfoData.userType),
                                    "bsdk_fail");
                        }else{ //没有上一次登录账号的信息
                            AccountLogger.sendLoginRes(String.valueOf(response.code),response.message, "", "auto");
                            AccountLogger.sendLoginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                    "",
                                    response.code,
                                    response.message,
                                    null,
                                    result.logId,
                                    "auto");
                            LoginMonitor2.autoLoginFailMonitor(response.code,
                                    response.message,
                                    -1L,
                                    "",
                                    "bsdk_fail");
                        }
                    }
                    break;
                }
                case ERROR: {
                    // On an error result the history panel is always opened after the same delay
                    // from the secure service.
                    long emulatorJudgmentWaitTime = ModuleManager.INSTANCE.getService(ISecureService.class).emulatorJudgmentWaitTime();
                    new Handler().postDelayed(() -> {
                        hideLoading();
                        navigateToDestination(R.id.switch_account);
                    }, emulatorJudgmentWaitTime);
                    // The message only decides whether the toast appears; its text is always the
                    // fixed certificate-date string resource.
                    if (result != null && StringUtils.isNotEmpty(result.message)) {
                        ToastUtils.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid));
                    }
                    if( null != userInfoData) {
                        // Error results are always reported as -3000; the extra message combines
                        // the server's code and message when a payload exists, or -3000 with the
                        // resource message when it does not.
                        if(null != result.data) {
                            AccountLogger.sendLoginRes(String.valueOf(-3000),result.data.message,PlatformUtils.getPlatformNameByUserType(userInfoData.userType),"auto");
                            AccountLogger.sendLoginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                    "",
                                    -3000,
                                    result.data.message,
                                    AccountLogger.combineExtraMsg(result.data.code,result.data.message),
                                    result.logId,
                                     "auto");
                            LoginMonitor2.autoLoginFailMonitor(-3000,
                                    result.data.message,
                                    userInfoData.userId,
                                    PlatformUtils.getPlatformNameByUserType(userInfoData.userType),
                                    "bsdk_fail");
                        }else{
                            AccountLogger.sendLoginRes(String.valueOf(-3000),result.message,PlatformUtils.getPlatformNameByUserType(userInfoData.userType),"auto");
                            AccountLogger.sendLoginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                    "",
                                    -3000,
                                    result.message,
                                    AccountLogger.combineExtraMsg(-3000,result.message),
                                    result.logId,
                                    "auto");
                            LoginMonitor2.autoLoginFailMonitor(-3000,
                                    result.message,
                                    userInfoData.userId,
                                    PlatformUtils.getPlatformNameByUserType(userInfoData.userType),
                                    "bsdk_fail");
                        }
                    }else{ //没有上一次登录账号的信息
                        if(null != result.data) {
                            AccountLogger.sendLoginRes(String.valueOf(-3000),result.data.message,"","auto");
                            AccountLogger.sendLoginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                    "",
                                    -3000,
                                    result.data.message,
                                    AccountLogger.combineExtraMsg(result.data.code,result.data.message),
                                    result.logId,
                                    "auto");
                            LoginMonitor2.autoLoginFailMonitor(-3000,
                                    result.data.message,
                                    -1L,
                                    PlatformUtils.getPlatformNameByUserType(userInfoData.userType),
                                    "bsdk_fail");
                        }else{
                            AccountLogger.sendLoginRes(String.valueOf(-3000),result.message,"","auto");
                            AccountLogger.sendLoginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                    "",
                                    -3000,
                                    result.message,
                                    AccountLogger.combineExtraMsg(-3000,result.message),
                                    result.logId,
                                    "auto");
                            LoginMonitor2.autoLoginFailMonitor(-3000,
                                    result.message,
                                    -1L,
                                    PlatformUtils.getPlatformNameByUserType(userInfoData.userType),
                                    "bsdk_fail");
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理匿名登录结果
     */
    public void visitorLoginResult(Resource<UserInfoResponse> userInfoResponseResource) {
        // Same timing pattern as auto-login: the static start time set in onCreate is copied
        // before the result is examined.
        long loginStartTimeTemp = visitorLoginStartTime;
        if(null == userInfoResponseResource) {
            return;
        }
        UserInfoResponse userInfoResponse=userInfoResponseResource.data;
        switch (userInfoResponseResource.status) {
            case SUCCESS:
                // A SUCCESS status with a missing or unsuccessful payload counts as failure:
                // auto-login is turned off and the failure is monitored when a payload exists.
                if (null == userInfoResponse || !userInfoResponse.isSuccess()) {
                    SharedPrefsUtils.setBoolean("is_auto_login", false, this);
                    if(null != userInfoResponse) {
                        LoginMonitor2.visitorLoginFailMonitor(userInfoResponse.code, userInfoResponse.message, "login_error");
                        Timber.tag(TAG).d("visitorLoginResult -> fail, code:%d, message:%s",userInfoResponse.code, userInfoResponse.message);
                    }
                } else {
                    //成功登录
                    long loginEndTimeTemp = System.currentTimeMillis();
                    UserInfoData userInfoData = userInfoResponse.data;
                    Timber.tag(TAG).d("visitorLoginResult -> success, isCreateVisitor:%b, userInfoData:%s",isCreateVisitor(),userInfoData);
                    // When a new visitor is requested, saving waits for deleteOldVisitor's
                    // callback, so it runs after the deletion, whatever Boolean the callback
                    // receives.
                    if( isCreateVisitor()) {//是否创建游客
                        UuidHelper.deleteOldVisitor(new Function1<Boolean, Unit>() {
                            @Override
                            public Unit invoke(Boolean aBoolean) {
                                accountRepository.saveLoginAccount(userInfoData);
                                return null;
                            }
                        });
                    } else {
                        accountRepository.saveLoginAccount(userInfoData);
                    }
                    // The client UUID is recorded right away, independent of the save, which may
                    // still be waiting on the deletion callback.
                    UuidHelper.setLastLoginVisitorClientUUID(userInfoData);
                    SharedPrefsUtils.setBoolean("is_auto_login", true, this);
                    if(null != userInfoData) {
                        AccountConfig.AccountGlobals.multiBindStatus=userInfoData.multiBindStatus;
                        AccountLogger.sendLogin(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                0,
                                "",
                                false,
                                "",
                                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                    }
                    // Marks that the current session came in through the guest entrance;
                    // third-party success resets this to false.
                    SharedPrefsUtils.setBoolean("is_guest_entrance", true, this);
                    if(null != userInfoData) {
                        LoginMonitor2.visitorLoginSuccessMonitor(userInfoData.userId, loginEndTimeTemp - loginStartTimeTemp);
                    }
                }
                break;
            case ERROR:
                Timber.tag(TAG).d("visitorLoginResult -> error, message:%s",userInfoResponseResource.message);
                // The network toast appears only with a UI; in every case auto-login is turned off
                // and the activity finishes.
                if (!isWithoutUi()) {
                    LoginErrorHelper.showNetworkErrorToast();
                }
                SharedPrefsUtils.setBoolean("is_auto_login", false, this);
                finish();
                LoginMonitor2.visitorLoginFailMonitor(-3000, userInfoResponseResource.message, "login_error");
                break;
        }
        // Both SUCCESS and ERROR end up on the login LiveData; a missing payload is replaced by a
        // new response with errorCode -3000 and the resource message, leaving its other fields as
        // constructed.
        if (Resource.Status.LOADING != userInfoResponseResource.status) {
            if (userInfoResponse == null) {
                userInfoResponse = new UserInfoResponse();
                userInfoResponse.errorCode = -3000;
                userInfoResponse.errorMsg = userInfoResponseResource.message;
            }
            ViewModelProviders.of(LoginActivity.this)
                    .get(LoginViewModel.class)
                    .getLoginLiveData()
                    .setValue(userInfoResponse);
        }
    }

    @Override
    protected void onDestroy() {
        // The account service is looked up at teardown and released only when the locator returns
        // one.
        super.onDestroy();
        AccountService accountService = ServiceLocator.getService(AccountService.class);
        if(accountService!=null) {
            accountService.onDestroy();
        }
    }
    //获取登录状态的类型 1：登陆 2：切换 6：无UI登录
    private int getLoginStatusType() {
        // UI-less mode takes precedence, so a UI-less request that also carries is_switch still
        // reports 6.
        if (isWithoutUi()){
            return 6;
        }
        return isSwitchAccount() ? 2 : 1;
    }

    /**
     * isNeedBindVisitor 需要绑定游客 导航到绑定游客界面
     */
    private void navigateToBindGuest(long curTTUserId,int loginType ) {
        // Navigation lookup or navigate can throw when the host or destination is missing; the
        // exception is printed and the current screen stays.
        try {
            NavController navController = Navigation.findNavController(findViewById(R.id.my_nav_host_fragment));
            Bundle bundle = new Bundle();
            // The bind-guest screen reads the account id and bind way from these argument keys.
            bundle.putLong ("tt_user_id", curTTUserId);
            bundle.putInt("bind_way", loginType);
            navController.navigate(R.id.bind_guest,bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否支持账号密码登录，默认不支持
     */
    public boolean isPwdLogin() {
        // Fixed to false here, so password login stays off unless a subclass overrides it.
        return false;
    }

    /**
     * Returns the instance created in onCreate, the same one the login observer listens to.
     */
    public LoginViewModel getLoginViewModel() {
        return loginViewModel;
    }

    @Override
    public void onBackPressed() {
        // The cast assumes the nav host fragment is present; its first child fragment is taken as
        // the visible panel for the close log.
        List<Fragment> fragments = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment))
                .getChildFragmentManager().getFragments();

        if (fragments != null && !fragments.isEmpty()) {
            Fragment fragment = fragments.get(0);
            if (fragment instanceof LoginMainFragment) {
                AccountLogger.sendLoginShowClose("android_system_back",
                        "home");
            } else if (fragment instanceof LoginMoreFragment) {
                AccountLogger.sendLoginShowClose("android_system_back",
                        "more_options");
            } else if (fragment instanceof SwitchAccountFragment) {
                AccountLogger.sendLoginShowClose("android_system_back",
                        "history");
            } else if (fragment instanceof BindGuestFragment) {
                String msg = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_third_login_cancel);
                AccountLogger.sendLoginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                        String.valueOf(-100021), -100021, msg,
                        AccountLogger.combineExtraMsg(-2,msg),
                        null,
                        "home");
            }
        }

        // The default back handling always runs after the logging, whichever panel was shown.
        super.onBackPressed();
    }
}
