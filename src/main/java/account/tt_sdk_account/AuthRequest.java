package account.tt_sdk_account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

/**
 * The passport login of one platform's authorization. The platform's answer comes first
 * (AuthCallback): its token bundle is kept and start() sends the passport login
 * (BDAccountApi.authLogin, with this request); a platform's failure or cancel reaches the
 * listener as an authorization failure. The passport's answer comes back here too: the passport
 * user goes on, as AccountManager's authorizeCallback goes on with it, to the listener (an
 * AuthorizeCallback: bind, connect) or to the account server's login (loginWithPassport); a
 * failure before or at the passport reaches the listener with its code.
 */
public abstract class AuthRequest extends AuthRequestBase {
    protected final String platformId;
    protected final String platformName;
    protected final long startTime;
    protected final int userType;
    protected final LoginMethodItem.AuthorizeListener listener;
    protected int appAuth;
    private Bundle authData;

    public AuthRequest(String platformId, String platformName, long startTime, int userType,
                       LoginMethodItem.AuthorizeListener listener) {
        this.platformId = platformId;
        this.platformName = platformName;
        this.startTime = startTime;
        this.userType = userType;
        this.listener = listener;
    }

    protected abstract void start();

    public void setAppAuth(int appAuth) {
        this.appAuth = appAuth;
    }

    /** The platform authorized: its tokens (access_token, ...) go to the passport login. */
    @Override
    public void onSuccess(Bundle data) {
        authData = data;
        start();
    }

    /** The platform did not authorize, or the player cancelled. */
    @Override
    public void onError(AuthException exception) {
        onFailed(-100001);
    }

    /** What the platform answered: the tokens the passport login sends. */
    public Bundle getAuthData() {
        return authData;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

    /** The passport logged the platform's user in: the answer to authLogin(context, userType, extra, this). */
    public void onLoginSuccess(Context context, AccountMap extra, ErrorInfo errorInfo) {
        UserInfoData userInfo = AccountManager.getInstance().adaptPassport(errorInfo);
        userInfo.loginWay = userType;
        if (listener instanceof LoginMethodItem.AuthorizeCallback) {
            UserInfoResponse response = new UserInfoResponse();
            response.data = userInfo;
            listener.onSuccess(response);
            return;
        }
        AccountManager.getInstance().loginWithPassport(context instanceof Activity ? (Activity) context : null,
                PlatformUtils.getPlatformByUserType(userType), listener, false, errorInfo, userInfo, (String) extra.get("sso_type"));
    }

    /** The passport did not log the platform's user in. */
    public void onLoginError(ErrorInfo errorInfo) {
        String message = errorInfo.errorMsg;
        if (!(listener instanceof LoginMethodItem.AuthorizeCallback) || message == null) {
            message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()
                    .getString(R.string.gsdk_account_authorization_failure);
        }
        listener.onFailed(-100001, message, String.valueOf(errorInfo.error));
    }

    public void onFailed(int errorCode) {
        int message = errorCode == BaseErrorCode.HAS_NO_NET_ERROR_CODE
                ? R.string.gsdk_account_network_error : R.string.gsdk_account_authorization_failure;
        listener.onFailed(errorCode,
                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(message),
                String.valueOf(errorCode));
    }
}
