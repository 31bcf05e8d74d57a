package account.tt_sdk_account;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;

/**
 * The passport login of one platform's authorization: start() sends it; a failure before or at the
 * passport reaches the login screen's listener with its code.
 */
public abstract class AuthRequest extends AuthRequestBase {
    protected final String platformId;
    protected final String platformName;
    protected final long startTime;
    protected final int userType;
    protected final LoginMethodItem.AuthorizeListener listener;
    protected int appAuth;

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

    public void onFailed(int errorCode) {
        int message = errorCode == BaseErrorCode.HAS_NO_NET_ERROR_CODE
                ? R.string.gsdk_account_network_error : R.string.gsdk_account_authorization_failure;
        listener.onFailed(errorCode,
                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(message),
                String.valueOf(errorCode));
    }
}
