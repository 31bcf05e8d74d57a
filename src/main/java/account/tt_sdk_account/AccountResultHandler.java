/*
 * Reacts to Resource updates from login and visitor-binding requests shown in a LoginActivity. It
 * times each attempt and hides the activity's loading view once a non-loading status arrives. On
 * failure it shows toasts. On success it publishes the user info to the activity's LoginViewModel,
 * sets the auto-login preference and caches the account. The two flows share timing only through
 * static start times that a LOADING update sets and later updates read. Every outcome goes to
 * MonitorLogger, with getBindWayByUserType producing the bind-way label and reportLoginFailure
 * choosing the login failure monitor.
 */
package account.tt_sdk_account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import account.base.SharedPrefsUtils;
import account.base.ToastUtils;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.melbevia.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public class AccountResultHandler {
    /**
     * Milliseconds stored by the latest LOADING login update, 0 before the first one; it is not
     * reset after success or error.
     */
    private static long sLoginStartTime;
    /**
     * Same role as sLoginStartTime for the visitor-bind flow, kept separate so the two flows are
     * timed independently.
     */
    private static long sBindStartTime;

    /**
     * Convenience overload that reports the login as a non-password login.
     */
    public static void observerAccountLogin(Resource<UserInfoResponse> userInfoData, final Activity mContext, final long userId, final int userType){
        observerAccountLogin(userInfoData, mContext, userId, false, userType);
    }

    /**
     * When mContext is non-null it must be a LoginActivity, since it is cast for hideLoading and
     * for the view model. A LOADING update only records the start time.
     */
    public static void observerAccountLogin(Resource<UserInfoResponse> userInfoData, final Activity mContext, final long userId, boolean isPassword, final int userType) {
        // Example: LOADING at 1000 ms stores 1000; SUCCESS at 1800 ms reuses 1000, so the success
        // monitor receives 800 ms.
        long loginStartTime = System.currentTimeMillis();
        if (userInfoData.status == Resource.Status.LOADING) {
            sLoginStartTime = loginStartTime;
        } else if (sLoginStartTime > 0) {
            loginStartTime = sLoginStartTime;
        }
        // Loading is hidden only for non-loading updates and only while the activity is not
        // finishing.
        if (userInfoData.status != Resource.Status.LOADING && mContext != null && !mContext.isFinishing()) {
            ((LoginActivity) mContext).hideLoading();
        }
        switch (userInfoData.status) {
            // A request-level error is reported with the fixed code "-3000" and stores false for
            // is_auto_login.
            case ERROR:
                Context applicationContext =
                        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                                .getAppContext();
                ToastUtils.t(applicationContext,
                        applicationContext.getResources().getString(R.string.gsdk_account_network_error));

                if (null != userInfoData) {
                    //登录失败监控上报
                    reportLoginFailure("-3000", userInfoData.message, userType, isPassword);
                }
                SharedPrefsUtils.putBoolean("is_auto_login",
                        false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                break;
            case SUCCESS:
                long loginEndTime = System.currentTimeMillis();
                UserInfoResponse userInfo = userInfoData.data;
                // A SUCCESS resource without a body returns before the auto-login flag, cache or
                // monitors are touched.
                if (userInfo == null) {
                    return;
                }
                // isSuccess separates the server's acceptance from a rejection carried inside a
                // successful response, which the else branch below handles.
                if (userInfo.isSuccess()) {

                    UserInfoData userInfoData1 = userInfo.data;
                    // The caller's userId is stamped onto the returned data as ttUserId before it
                    // is published or saved.
                    if (userInfoData1 != null)
                        userInfoData1.ttUserId = userId;
                    userInfo.data = userInfoData1;
                    if (mContext != null && !mContext.isFinishing()) {
                        // LiveData.setValue must be called on the main thread, so this observer is
                        // expected to run there.
                        LoginViewModel viewModel = ViewModelProviders.of((LoginActivity) mContext).get(LoginViewModel.class);
                        viewModel.getLoginLiveData().setValue(userInfo);
                    }

                    //设置自动登录标识
                    SharedPrefsUtils.putBoolean("is_auto_login",
                            true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

                    //只缓存登录成功的账号
                    if (userInfo.data != null) {
                        // Only non-null account data is saved, through a new repository instance
                        // each time.
                        new LoginRepositoryImpl().saveLoginAccount(userInfo.data);
                    }

                    //登录成功监控上报
                    if (userInfoData1 != null && userInfoData1.userType == 2){
                        // For user type 2, isPassword picks the password or the verification-code
                        // success monitor; any other non-null type goes to the auth monitor in the
                        // else-if.
                        if (isPassword){
                            MonitorLogger.phonePasswordLoginSuccessMonitor(userInfoData1.userId,loginEndTime - loginStartTime);
                        }else {
                            MonitorLogger.phoneCodeLoginSuccessMonitor(userInfoData1.userId,loginEndTime - loginStartTime);
                        }
                    } else if(userInfoData1 != null && userInfoData1.userType != 2){
                        if (userInfoData1 != null){
                            // Other user types report the label from getBindWayByUserType, such as
                            // a platform name.
                            MonitorLogger.authLoginSuccessMonitor(userInfoData1.userId,getBindWayByUserType(userInfoData1.userType, isPassword),loginEndTime - loginStartTime);
                        }
                    }

                } else {
                    // Server rejection: a non-empty server message is toasted, auto-login is
                    // turned off, and the numeric code is passed as a string that
                    // reportLoginFailure parses back to an int.
                    String message = userInfo.message;
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.t(ModuleManager.INSTANCE.getService(IMainInternalService.class)
                                .getAppContext(), message);
                    }
                    //登录失败
                    SharedPrefsUtils.putBoolean("is_auto_login",
                            false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

                    //登录失败监控上报
                    reportLoginFailure(userInfo.code + "", userInfo.message, userType, isPassword);
                }
                break;
        }
    }

    /**
     * Mirrors observerAccountLogin for binding a visitor account, timing through sBindStartTime.
     * Each bind monitor call labels the bind way from the caller's userType, not the returned
     * data's. On success in the CN flavor it also marks the visitor state. Note the parameter
     * order puts userType before isPassword here.
     */
    public static void observerBindVisitor(Resource<UserInfoResponse> userInfoData, final Activity mContext, final long userId, final int userType, boolean isPassword) {
        long loginStartTime = System.currentTimeMillis();
        if (userInfoData.status == Resource.Status.LOADING) {
            sBindStartTime = loginStartTime;
        } else if (sBindStartTime > 0) {
            loginStartTime = sBindStartTime;
        }
        if (userInfoData.status != Resource.Status.LOADING && mContext != null && !mContext.isFinishing()) {
            ((LoginActivity) mContext).hideLoading();
        }
        switch (userInfoData.status) {
            case ERROR:
                Context applicationContext =
                        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                                .getAppContext();
                ToastUtils.t(applicationContext,
                        applicationContext.getResources().getString(R.string.gsdk_account_network_error));

                // Request errors pass -3000 as both code arguments of the bind failure monitor.
                if (null != userInfoData) {
                    //绑定游客失败监控上报
                    MonitorLogger.authVisitorBindFailMonitor(-3000, -3000, userInfoData.message, getBindWayByUserType(userType, isPassword));
                }
                SharedPrefsUtils.putBoolean("is_auto_login",
                        false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                break;
            case SUCCESS:
                long loginEndTime = System.currentTimeMillis();
                UserInfoResponse userInfo = userInfoData.data;
                if (userInfo == null) {
                    return;
                }
                if (userInfo.isSuccess()) {

                    UserInfoData userInfoData1 = userInfo.data;
                    if (userInfoData1 != null)
                        userInfoData1.ttUserId = userId;
                    userInfo.data = userInfoData1;
                    if (mContext != null && !mContext.isFinishing()) {
                        LoginViewModel viewModel = ViewModelProviders.of((LoginActivity) mContext).get(LoginViewModel.class);
                        viewModel.getLoginLiveData().setValue(userInfo);
                    }

                    //设置自动登录标识
                    SharedPrefsUtils.putBoolean("is_auto_login",
                            true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

                    //只缓存登录成功的账号
                    if (userInfo.data != null) {
                        new LoginRepositoryImpl().saveLoginAccount(userInfo.data);
                    }

                    //绑定游客成功监控上报
                    if (userInfoData1 != null){
                        MonitorLogger.authVisitorBindSuccessMonitor(userInfoData1.userId,getBindWayByUserType(userType, isPassword),loginEndTime - loginStartTime);
                    }
                    // The visitor state changes only after a successful bind and only when
                    // FlavorUtilKt reports the CN flavor.
                    if (FlavorUtilKt.isCnFlavor()){
                        VisitorHelper.changeVisitorState(true);
                    }

                } else {
                    if (!TextUtils.isEmpty(userInfo.message)) {
                        ToastUtils2.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), userInfo.message);
                    }
                    //绑定游客失败
                    SharedPrefsUtils.putBoolean("is_auto_login",
                            false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

                    //绑定游客失败监控上报
                    if (userInfo != null){
                        // The server code fills both code arguments, matching the -3000 pair used
                        // for request errors.
                        MonitorLogger.authVisitorBindFailMonitor(userInfo.code, userInfo.code, userInfo.message, getBindWayByUserType(userType, isPassword));
                    }
                }
                break;
        }
    }

    /**
     * Type 2 gives "password" or "verify_code" depending on isPassword. Any other type is resolved
     * through PlatformUtils to a LoginPlatform and returns its name, or "" when no platform
     * matches. Example: type 2 with isPassword false gives "verify_code".
     */
    public static String getBindWayByUserType(int userType, boolean isPassword) {
        String bindWay = "";
        if (userType == 2) {
            if (isPassword) {
                bindWay = "password";
            } else {
                bindWay = "verify_code";
            }
        } else {
            LoginPlatform loginPlatform = PlatformUtils.getPlatformByUserType(userType);
            if (loginPlatform != null) {
                bindWay = loginPlatform.getPlatformName();
            }
        }
        return bindWay;
    }


    /**
     * errorCode is parsed with Integer.valueOf, so it must be a decimal integer string such as
     * "-3000". Type 2 with a password goes to the password monitor and type 2 otherwise to the
     * code monitor. Every other type goes to the auth monitor with its platform label. All three
     * carry the same fixed label string.
     */
    private static void reportLoginFailure(String errorCode, String errorMessage, int userType, boolean isPassword) {
        if (userType == 2 && isPassword){
            MonitorLogger.phonePasswordLoginFailMonitor(Integer.valueOf(errorCode),errorCode,errorMessage,"bsdk_bind_visitor_cancel_fail");
        }else if (userType == 2){
            MonitorLogger.phoneCodeLoginFailMonitor(Integer.valueOf(errorCode),errorCode,errorMessage,"bsdk_bind_visitor_cancel_fail");
        }else {
            MonitorLogger.authLoginFailMonitor(Integer.valueOf(errorCode),errorCode,errorMessage,getBindWayByUserType(userType,false),"bsdk_bind_visitor_cancel_fail");
        }
    }
}
