/*
 * Lists the login buttons on the login screen; each constant pairs an icon resource, a display
 * name and a LoginPlatform. More has no platform and only navigates to the more-options screen. A
 * click on the other constants first checks a stored protocol-agreement flag: without agreement it
 * navigates to the protocol screen listing the user agreement and privacy policy; with agreement
 * it notifies the hosting activity, runs LogoutManager.judgeLogout and, on logoutSuccess,
 * authorizes with the platform. The authorization result is published to LoginViewModel's login
 * LiveData and is_auto_login is stored accordingly. A second onClickAction overload authorizes
 * directly and hands the result to the caller's listener.
 */
package account.tt_sdk_account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.login.ui.fragment.LoginMainFragment;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.ArrayList;

import account.base.SharedPrefsUtils;
import account.tt_sdk_common.LoginActivityCallback;

public enum LoginMethodItem {

    Tiktok(R.drawable.icon_tiktok, "Tiktok", LoginPlatform.Tiktok),
    Facebook(R.drawable.icon_facebook, "Facebook", LoginPlatform.Facebook),
    Gmail(R.drawable.icon_gmail, "Google", LoginPlatform.Google),
    Kakao(R.drawable.icon_kakao, "Kakao Talk", LoginPlatform.Kakao),
    VK(R.drawable.icon_vk, "VK", LoginPlatform.Vk),
    Twitter(R.drawable.icon_twitter, "Twitter", LoginPlatform.Twitter),
    Line(R.drawable.icon_line, "Line", LoginPlatform.Line),
    /**
     * More is the only constant that overrides onClickAction(View, int). It sets the static source
     * field to more_options and passes source home in the navigation arguments.
     */
    More(R.drawable.icon_more, "More", null) {
        @Override
        public void onClickAction(View v, int position) {
            try {
                LoginMainFragment.source = "more_options";

                Bundle args = new Bundle();
                args.putString("source", "home");
                Navigation.findNavController(v)
                        .navigate(R.id.action_login_main_to_more, args);
            } catch (Exception e) {
                // A view with no NavController makes findNavController throw; the exception is
                // caught, so the click simply does nothing.
                e.printStackTrace();
            }
        }
    }
    ;

    public LoginPlatform getPlatform() {
        return platform;
    }

    private LoginPlatform platform;
    /**
     * iconRes and name are returned unchanged by getIcon and getName, and platform by getPlatform.
     */
    LoginMethodItem(int iconRes, String name, LoginPlatform platform) {
        this.iconRes = iconRes;
        this.name = name;
        this.platform = platform;
    }

    /**
     * The ttUserId overload of onFailed has an empty default body, so implementers must supply
     * only the string-payload version.
     */
    public interface AuthorizeListener {
        void onSuccess(UserInfoResponse response);

        /**
         * 登录失败
         */
        void onFailed(int errorCode, String errorMsg, String errorPayload);

        /**
         * 登录失败回调 包含ttUserId
         */
        default void onFailed(int errorCode, String errorMsg, long ttUserId) {}

    }

    /**
     * Adds no methods of its own; it is the listener type AccountConnector passes to the
     * authorizer.
     */
    public interface AuthorizeCallback extends AuthorizeListener {}

    public interface ProtocolCallback {
        public void onSuccess(String protocolContent);
        public void onFail(String message);
    }

    public void onClickAction(View v, int position) {
        // authType is set before the agreement check, so it changes even when the click ends on
        // the protocol screen.
        if (platform != null) {
            LoginActivity.authType = PlatformUtils.getUserType(platform);
        }
        // 判断协议是否同意过
        String isAgree = SpManager.get("Login", "key_cb_agree_protocol", "false");
        ICloudService iCloudService = ModuleManager.INSTANCE.getService(ICloudService.class);
        if (!Boolean.valueOf(isAgree)) {
            // 没同意过 弹框
            ProtocolInfo userPro = new ProtocolInfo();
            // The titles come from the app's string resources and the URLs come from the cloud
            // service.
            userPro.protocolTitle = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_user_agree);
            userPro.protocolUrl = iCloudService.userProtocolUrl();

            ProtocolInfo privatePro = new ProtocolInfo();
            privatePro.protocolTitle = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_privacy_policy);
            privatePro.protocolUrl = iCloudService.privatePolicyUrl();

            ArrayList<ProtocolInfo> protocolList = new ArrayList<>();
            protocolList.add(userPro);
            protocolList.add(privatePro);

            Bundle args = new Bundle();
            args.putSerializable("protocol_info" ,protocolList);
            try {
                Navigation.findNavController(v)
                        .navigate(R.id.action_login_main_to_protocol, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Returns without starting a login when the view or its context is missing.
            if (null == v || null == v.getContext()) {
                return;
            }
            // onLoginStart is paired with onLoginAbort in logoutFailed, so the host learns when a
            // started login is abandoned.
            if (v.getContext() instanceof LoginActivityCallback) {
                ((LoginActivityCallback) v.getContext()).onLoginStart();
            }
            AccountLogger.sendLoginClick(getPlatform().getPlatformName(), false, null);
            // Authorization starts only after judgeLogout reports success.
            LogoutManager.judgeLogout(new LogoutManager.LogoutCallback() {
                @Override
                public void logoutSuccess() {
                    performClickAction(v, position);
                }

                @Override
                public void logoutFailed() {
                    if (v.getContext() instanceof LoginActivityCallback) {
                        ((LoginActivityCallback) v.getContext()).onLoginAbort();
                    }
                }
            });
        }
    }

    /**
     * The view's context must be a LoginActivity, because it is cast to Activity for authorization
     * and to LoginActivity for the ViewModel lookup. The login event is logged with the config
     * service's current login type before authorization starts.
     */
    public void performClickAction(View v, int position) {
        AccountLogger.sendLogin(getPlatform().getPlatformName(), 0, "", false, "", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
        AuthorizeServiceProvider.provideAuthorizeService().authorize((Activity) v.getContext(), getPlatform(), new AuthorizeListener() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                ((LoginViewModel)ViewModelProviders.of((LoginActivity) v.getContext()).get(LoginViewModel.class)).getLoginLiveData().setValue(response);
                //保存开关到本地
                SharedPrefsUtils.putBoolean("is_auto_login", true, v.getContext().getApplicationContext());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg, String errorPayload) {
                // The int -1 widens to long, so this calls the ttUserId overload and the error
                // payload is dropped.
                onFailed(errorCode, errorMsg, -1);
            }

            // 只有当ttUserId != -1时才把ttUserId放到userInfoData
            @Override
            public void onFailed(int errorCode, String errorMsg, long ttUserId) {
                // For example, code 5 with ttUserId 77 publishes a response whose data holds only
                // ttUserId 77, while ttUserId -1 leaves data null.
                UserInfoResponse response = new UserInfoResponse();
                response.code = errorCode;
                response.message = errorMsg;
                if (ttUserId != -1) {
                    UserInfoData userInfoData = new UserInfoData();
                    userInfoData.ttUserId = ttUserId;
                    response.data = userInfoData;
                }
                ((LoginViewModel)ViewModelProviders.of((LoginActivity) v.getContext()).get(LoginViewModel.class)).getLoginLiveData().setValue(response);
                //保存开关到本地
                SharedPrefsUtils.putBoolean("is_auto_login", false, v.getContext().getApplicationContext());
            }

        }, "normal", true);
    }

    /**
     * Skips the agreement check, the logout check, login logging and the ViewModel update, and
     * passes the result only to the given listener.
     */
    public void onClickAction(View v, AuthorizeListener authorizeListener) {
        if (null == v || v.getContext() == null) {
            return;
        }
        AuthorizeServiceProvider.provideAuthorizeService().authorize((Activity) v.getContext(), getPlatform(), authorizeListener , "normal");
    }

    public int getIcon() {
        return iconRes;
    }


    private int iconRes;
    private String name;

    public String getName() {
        return name;
    }
}
