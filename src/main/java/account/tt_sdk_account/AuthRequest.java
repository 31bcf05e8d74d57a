package account.tt_sdk_account;

import android.os.Bundle;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;

/**
 * The passport login of one platform's authorization. The platform's answer comes first
 * (AuthCallback): its token bundle is kept and start() sends the passport login
 * (BDAccountApi.authLogin, with this request); a platform's failure or cancel reaches the
 * listener as an authorization failure. The passport's answer comes back here too
 * (onLoginSuccess, onLoginError), handled where AccountManager's authorizeCallback makes the
 * request.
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
    public abstract void onLoginSuccess(ErrorInfo errorInfo);

    /** The passport did not log the platform's user in. */
    public abstract void onLoginError(ErrorInfo errorInfo);

    public void onFailed(int errorCode) {
        int message = errorCode == BaseErrorCode.HAS_NO_NET_ERROR_CODE
                ? R.string.gsdk_account_network_error : R.string.gsdk_account_authorization_failure;
        listener.onFailed(errorCode,
                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(message),
                String.valueOf(errorCode));
    }
}
