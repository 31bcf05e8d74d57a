/*
 * Drives two login paths from a login screen. thirdAuthLogin shows a loading dialog and asks the
 * authorize service to log in on the platform mapped from the user type. On success or failure it
 * hides the dialog, posts a UserInfoResponse to LoginViewModel's login event and sets the
 * is_auto_login preference, true on success and false on failure. visitorLogin observes the view
 * model's visitor result, then starts the visitor login, handing each response back to the
 * activity.
 */
package account.tt_sdk_account;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import account.base.SharedPrefsUtils;

public class LoginFlowHelper {
    
    /**
     * The dialog calls are guarded, but the callbacks cast activity directly. It must therefore be
     * a LoginActivity for success and a FragmentActivity for failure.
     */
    public static void thirdAuthLogin(final Activity activity, final int userType,
            final boolean isAutoLogin) {
        if (null != activity && !activity.isFinishing() && activity instanceof LoginActivity) {
            ((LoginActivity) activity).showLoadingDialog();
        }
        AuthorizeServiceProvider.provideAuthorizeService().authorize(activity, PlatformUtils.getPlatformByUserType(userType),
                new LoginMethodItem.AuthorizeListener() {
                    @Override
                    public void onSuccess(UserInfoResponse userInfo) {
                        if (null != activity && !activity.isFinishing() && activity instanceof LoginActivity) {
                            ((LoginActivity) activity).dismissLoadingDialog();
                        }
                        // ViewModelProviders returns the LoginViewModel already in the activity's
                        // store, or builds one with the no-argument constructor. That way the
                        // activity's observers of the login event get the result.
                        ViewModelProviders.of((LoginActivity) activity)
                                .get(LoginViewModel.class)
                                .getLoginLiveData()
                                .setValue(userInfo);
                        SharedPrefsUtils.putBoolean(
                                "is_auto_login",
                                true,
                                ((IMainInternalService)ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext());
                    }
    
                    @Override
                    public void onFailed(int errorCode, String errorMsg, String errorMsgOri) {
                        // Delegates with -1 so no user data is attached. The delegate already
                        // hides the dialog, so the dismiss below runs a second time.
                        onFailed(errorCode, errorMsg, -1);
                        if (null != activity && !activity.isFinishing() && activity instanceof LoginActivity) {
                            ((LoginActivity) activity).dismissLoadingDialog();
                        }
                    }
    
                    @Override
                    public void onFailed(int errorCode, String errorMsg, long userId) {
                        if (null != activity && !activity.isFinishing() && activity instanceof LoginActivity) {
                            ((LoginActivity) activity).dismissLoadingDialog();
                        }
                        // Builds the failure response by hand: code and message come from the
                        // error, and data is set only when an id came with it. For example, userId
                        // 42 gives data.ttUserId 42.
                        UserInfoResponse userInfo = new UserInfoResponse();
                        userInfo.code = errorCode;
                        userInfo.message = errorMsg;
                        if (userId != -1) { // -1 marks a failure that carries no user id
                            UserInfoData userData = new UserInfoData();
                            userData.ttUserId = userId;
                            userInfo.data = userData;
                        }
                        ViewModelProviders.of((FragmentActivity) activity)
                                .get(LoginViewModel.class)
                                .getLoginLiveData()
                                .setValue(userInfo);
                        // Failure clears the auto-login flag that success sets, using the app
                        // context from the main internal service.
                        SharedPrefsUtils.putBoolean(
                                "is_auto_login",
                                false,
                                ((IMainInternalService)ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext());
                    }
                },
                "history", isAutoLogin);
    }
    
    /**
     * Does nothing unless activity is a LoginActivity that is not finishing and has a view model.
     */
    public static void visitorLogin(final Activity activity) {
        if (null != activity && !activity.isFinishing() && activity instanceof LoginActivity &&
                ((LoginActivity) activity).getLoginViewModel() != null) {
            ((LoginActivity) activity).getLoginViewModel().visitorLoginInfo().observe(((LoginActivity) activity),
                    new Observer<Resource<UserInfoResponse>>() {
                        @Override
                        public void onChanged(@Nullable Resource<UserInfoResponse> response) {
                            ((LoginActivity) activity).visitorLoginResult(response);
                        }
                    });
            ((LoginActivity) activity).getLoginViewModel().startVisitorLogin(false);
        }
    }
}
