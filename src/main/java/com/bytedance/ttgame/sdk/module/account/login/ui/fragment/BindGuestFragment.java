/*
 * Shows a prompt asking whether to attach the guest account to the account just authenticated,
 * then either logs in directly or binds the guest first. Arguments read in onCreate give the login
 * way, the user id stamped onto results and whether a phone login used a password. Each button
 * records a start time and triggers one of two fragment-scoped view models. The matching observer
 * hides the host's loading state, publishes a successful UserInfoResponse to the activity-scoped
 * LoginViewModel, saves the account, sets the is_auto_login preference and reports timing or
 * failure. The host activity must be a LoginActivity, because loading calls cast to it.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import account.base.SpUtils;
import account.base.ToastUtils;
import account.tt_sdk_account.AccountConfig;
import account.tt_sdk_account.LoginPlatform;
import account.tt_sdk_account.VisitorBindingRepository;
import account.tt_sdk_account.LoginRepositoryImpl;
import account.tt_sdk_account.BindVisitorViewModel;
import account.tt_sdk_account.BindVisitorViewModelFactory;
import account.tt_sdk_account.LoginViewModel;
import account.tt_sdk_account.LoginViewModelFactory;
import account.tt_sdk_account.AccountLogger;
import account.tt_sdk_account.PlatformUtils;
import account.tt_sdk_account.LoginMonitor2;
import account.tt_sdk_account.SdkToolkit;

/**
 * 弹窗提示是否绑定游客
 */
public class BindGuestFragment extends Fragment implements View.OnClickListener {
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Read from the tt_user_id argument; both observers copy it into ttUserId of a successful
     * result before publishing it.
     */
    private long userId;
    private ImageView loginTypeImage;
    /**
     * Read from the bind_way argument. It picks the icon and the login way name, and in the
     * direct-login observer a value of 2 selects the phone monitors instead of the auth ones.
     */
    private int bindWay;
    private ViewModelProvider.Factory visitorViewModelFactory;
    private ViewModelProvider.Factory loginViewModelFactory;
    private VisitorBindingRepository visitorRepository;
    private LoginRepositoryImpl loginRepository;
    private BindVisitorViewModel bindVisitorViewModel;
    private LoginViewModel loginViewModel;
    /**
     * Computed once in onViewCreated and attached to every log and monitor call, so it reflects
     * bindWay and isPwdLogin as they were at that time.
     */
    private String loginWayName;
    private boolean isPwdLogin;
    //监控
    private int confirmAction = 1; //确定
    private int cancelAction = 2; //取消
    /**
     * Set when a button is clicked and subtracted from the time the result arrives. For example, a
     * start of 1000 and an end of 1450 report a duration of 450 ms.
     */
    private long accountLoginStartTime;
    private long visitorBindStartTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, userId and bindWay stay 0 and isPwdLogin stays false.
        if (getArguments() != null) {
            userId = getArguments().getLong("tt_user_id");
            bindWay = getArguments().getInt("bind_way");
            isPwdLogin = getArguments().getBoolean("is_pwd_login");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bind_guest, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelButton = view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        loginTypeImage = view.findViewById(R.id.img_login_type);
        loginTypeImage.setImageDrawable(PlatformUtils.getIconIdByUserType(getActivity(), bindWay));

        visitorRepository = new VisitorBindingRepository();
        visitorViewModelFactory = BindVisitorViewModelFactory.getInstance(visitorRepository);
        // Both view models are scoped to this fragment and are cleared with it. Results are
        // instead pushed to the activity-scoped LoginViewModel in the observers.
        bindVisitorViewModel = ViewModelProviders.of(this, visitorViewModelFactory).get(BindVisitorViewModel.class);
        loginRepository = new LoginRepositoryImpl();
        loginViewModelFactory = new LoginViewModelFactory(loginRepository);
        loginViewModel = ViewModelProviders.of(this, loginViewModelFactory).get(LoginViewModel.class);
        // The observers use the fragment as lifecycle owner, so they stop receiving once the
        // fragment is destroyed.
        observeAccountLogin();
        observeVisitorBind();
        loginWayName = getLoginWayName(bindWay);
        AccountLogger.guestBindShow();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_cancel) {
            //不绑定游客，直接登录
            if (getActivity() != null && !getActivity().isFinishing()) {
                ((LoginActivity) getActivity()).showLoading();
            }
            accountLoginStartTime = System.currentTimeMillis();
            // Direct login without binding the guest; 0 is passed as the first argument.
            loginViewModel.startAccountLogin(0, bindWay);
            AccountLogger.sendVisitorBindShow(cancelAction);
        } else if (viewId == R.id.btn_confirm) {
            //进行游客绑定流程，绑定成功后本地登录
            if (getActivity() != null && !getActivity().isFinishing()) {
                ((LoginActivity) getActivity()).showLoading();
            }
            // Taken just before the request starts, so the reported bind duration covers only the
            // request.
            visitorBindStartTime = System.currentTimeMillis();
            bindVisitorViewModel.startBindVisitor(bindWay);
            AccountLogger.sendVisitorBindShow(confirmAction);
        }
    }

    private void observeAccountLogin() {
        loginViewModel.accountLogin().observe(this, new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<UserInfoResponse> resource) {
                // Copied when the result is delivered. A second click before the result arrives
                // overwrites the field, so the duration is then measured from the later click.
                long localLoginStartDate = accountLoginStartTime;
                // A null resource only hides loading; the preference and the logs are left
                // untouched.
                if (resource == null) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ((LoginActivity) getActivity()).hideLoading();
                    }
                    return;
                }
                // Any status other than SUCCESS or ERROR is ignored, so loading stays visible
                // until a final result arrives.
                switch (resource.status) {
                    case SUCCESS:
                        long localLoginEndDate = System.currentTimeMillis();
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ((LoginActivity) getActivity()).hideLoading();
                        }
                        UserInfoResponse userInfoResponse = resource.data;
                        // A SUCCESS status is not enough on its own: the response body must also
                        // report isSuccess, otherwise the else branch treats it as a login
                        // failure.
                        if (userInfoResponse != null && userInfoResponse.isSuccess()) {
                            UserInfoData userInfoData = userInfoResponse.data;
                            if (userInfoData != null) {
                                userInfoData.ttUserId = userId;
                                // The bind status is also copied into the global account config,
                                // alongside publishing the response.
                                AccountConfig.AccountGlobals.multiBindStatus = userInfoData.multiBindStatus;
                            }
                            userInfoResponse.data = userInfoData;
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                // The activity-scoped LiveData is only set while the activity is
                                // alive. Saving the account and setting the preference still run
                                // when it is not.
                                ViewModelProviders.of(getActivity())
                                        .get(LoginViewModel.class)
                                        .getLoginLiveData()
                                        .setValue(userInfoResponse);
                            }
                            // is_auto_login becomes true only here; every failure path sets it to
                            // false.
                            SpUtils.putBoolean("is_auto_login",
                                    true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                            if (userInfoResponse.data != null) {
                                new LoginRepositoryImpl().saveLoginAccount(userInfoResponse.data);
                            }
                            // A bindWay of 2 reports to the phone monitors, split by password or
                            // code. Any other bindWay reports to the auth monitor with
                            // loginWayName. All of them need user data.
                            if (bindWay == 2 && userInfoData != null) {
                                if (isPwdLogin) {
                                    LoginMonitor2.phonePasswordLoginSuccessMonitor(userInfoData.userId,
                                            localLoginEndDate - localLoginStartDate);
                                } else {
                                    LoginMonitor2.phoneCodeLoginSuccessMonitor(userInfoData.userId,
                                            localLoginEndDate - localLoginStartDate);
                                }
                            } else if (bindWay != 2 && userInfoData != null) {
                                LoginMonitor2.authLoginSuccessMonitor(userInfoData.userId, loginWayName, localLoginEndDate - localLoginStartDate);
                            }
                        } else {
                            if (userInfoResponse != null) {
                                String errorMsg = userInfoResponse.message;
                                if (!TextUtils.isEmpty(errorMsg)) {
                                    SdkToolkit.t(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), errorMsg);
                                }
                            }
                            SpUtils.putBoolean("is_auto_login",
                                    false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                            if (bindWay == 2 && userInfoResponse != null) {
                                if (isPwdLogin) {
                                    LoginMonitor2.phonePasswordLoginFailMonitor(userInfoResponse.code, userInfoResponse.code + "", userInfoResponse.message,
                                            "bsdk_bind_visitor_cancel_fail");
                                } else {
                                    LoginMonitor2.phoneCodeLoginFailMonitor(userInfoResponse.code, userInfoResponse.code + "", userInfoResponse.message,
                                            "bsdk_bind_visitor_cancel_fail");
                                }
                            } else if (bindWay != 2 && userInfoResponse != null) {
                                // For non-phone ways, the first argument is the fixed -100018 and
                                // the server code is passed only as a string.
                                LoginMonitor2.authLoginFailMonitor(-100018, userInfoResponse.code + "", userInfoResponse.message, loginWayName, "bsdk_bind_visitor_cancel_fail");
                            }
                            // When the body is null, the code falls back to -1 and the message to
                            // "fail". For example, a null body logs sendLoginFail(name, "", -1,
                            // "fail", ...).
                            int code = userInfoResponse != null ? userInfoResponse.code : -1;
                            String message = userInfoResponse != null ? userInfoResponse.message : "fail";
                            AccountLogger.sendLoginFail(loginWayName, "", code, message, null, resource.logId, "home");
                        }
                        break;
                    // ERROR shows the network error toast and reports -3000 to the auth monitor
                    // whatever the bindWay.
                    case ERROR:
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ((LoginActivity) getActivity()).hideLoading();
                        }
                        Context errorContext = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
                        SdkToolkit.t(errorContext,
                                errorContext.getResources().getString(R.string.gsdk_account_network_error));
                        //错误码
                        if (resource != null) {
                            LoginMonitor2.authLoginFailMonitor(-3000, "-3000", resource.message, loginWayName, "bsdk_bind_visitor_cancel_fail");
                            AccountLogger.sendLoginFail(loginWayName, "", -3000, resource.message, null, resource.logId, "home");
                        }
                        SpUtils.putBoolean("is_auto_login",
                                false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                        break;
                }
            }
        });
    }

    private void observeVisitorBind() {
        bindVisitorViewModel.bindVisitor().observe(this, new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<UserInfoResponse> resource) {
                // This works the same way as the login observer, but measures the time from the
                // confirm click.
                long bindStartDate = visitorBindStartTime;
                if (resource == null) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ((LoginActivity) getActivity()).hideLoading();
                    }
                    return;
                }
                switch (resource.status) {
                    case SUCCESS:
                        long bindEndDate = System.currentTimeMillis();
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ((LoginActivity) getActivity()).hideLoading();
                        }
                        UserInfoResponse userInfoResponse = resource.data;
                        // A successful bind publishes, saves and sets the preference exactly as a
                        // successful direct login does. It then reports confirmAction through
                        // sendVisitorBindSuccess.
                        if (userInfoResponse != null && userInfoResponse.isSuccess()) {
                            UserInfoData userInfoData = userInfoResponse.data;
                            if (userInfoData != null) {
                                userInfoData.ttUserId = userId;
                            }
                            userInfoResponse.data = userInfoData;
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                ViewModelProviders.of(getActivity())
                                        .get(LoginViewModel.class)
                                        .getLoginLiveData()
                                        .setValue(userInfoResponse);
                            }
                            SpUtils.putBoolean("is_auto_login",
                                    true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                            if (userInfoResponse.data != null) {
                                new LoginRepositoryImpl().saveLoginAccount(userInfoResponse.data);
                            }
                            if (userInfoData != null) {
                                LoginMonitor2.authVisitorBindSuccessMonitor(userInfoData.userId, loginWayName, bindEndDate - bindStartDate);
                            }
                            AccountLogger.sendVisitorBindSuccess(confirmAction);

                        } else {
                            // A failed bind shows the server message, if any, through ToastUtils
                            // instead of SdkToolkit.
                            if (userInfoResponse != null && !TextUtils.isEmpty(userInfoResponse.message)) {
                                ToastUtils.show(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                                        userInfoResponse.message);
                            }
                            SpUtils.putBoolean("is_auto_login",
                                    false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                            if (userInfoResponse != null) {
                                LoginMonitor2.authVisitorBindFailMonitor(userInfoResponse.code, userInfoResponse.code, userInfoResponse.message, loginWayName);
                            }
                            // A failure reports cancelAction through the same success event. The
                            // login failure is logged with -3000 and the resource's message, not
                            // the body's.
                            AccountLogger.sendVisitorBindSuccess(cancelAction);
                            AccountLogger.sendLoginFail(loginWayName, "", -3000, resource.message, null, resource.logId, "home");
                        }
                        break;
                    // A network error toasts, clears is_auto_login and logs the same way as a
                    // failed bind, using code -3000.
                    case ERROR:
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ((LoginActivity) getActivity()).hideLoading();
                        }
                        Context loginErrorContext = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
                        SdkToolkit.t(loginErrorContext,
                                loginErrorContext.getResources().getString(R.string.gsdk_account_network_error));
                        //错误码
                        if (resource != null) {
                            LoginMonitor2.authVisitorBindFailMonitor(-3000, -3000, resource.message, loginWayName);
                        }
                        SpUtils.putBoolean("is_auto_login",
                                false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                        AccountLogger.sendVisitorBindSuccess(cancelAction);
                        AccountLogger.sendLoginFail(loginWayName, "", -3000, resource.message, null, resource.logId, "home");
                        break;
                }
            }
        });

    }

    /**
     * A bindWay of 2 gives "password" or "verify_code" depending on isPwdLogin. Any other value
     * gives the platform's name, or "" when PlatformUtils finds no platform. For example, bindWay
     * 2 with isPwdLogin false gives "verify_code".
     */
    private String getLoginWayName(int bindWay) {
        if (bindWay == 2) {
            if (isPwdLogin) {
                return "password";
            }
            return "verify_code";
        }
        LoginPlatform platform = PlatformUtils.getPlatformByUserType(bindWay);
        return platform != null ? platform.getPlatformName() : "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides loading when the view goes away, so leaving while a request is still running does
        // not leave the host's loading state shown.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((LoginActivity) getActivity()).hideLoading();
        }
    }

}
