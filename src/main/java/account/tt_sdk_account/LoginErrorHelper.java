/*
 * Static helpers for login errors in the account module. They sort server error codes, show a
 * network-error toast, and build UserInfoResponse objects for network or third-party auth
 * failures. Strings and the context come from the app context that IMainInternalService returns
 * through ModuleManager.
 */
package account.tt_sdk_account;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public class LoginErrorHelper {

    /**
     * Only -1002, -1003 and -1004 return true. -3000, -1001, -5000 and any other code return
     * false, so for example -1001 gives false.
     */
    public static boolean isTokenError(int errorCode) {
        boolean needLogin = false;
        switch (errorCode) {
            case -3000:
            case -1001:
                break;
            case -1002:
            case -1003:
            case -1004:
                needLogin = true;
                break;
            case -5000:
            default:
                needLogin = false;
                break;


        }
        return needLogin;
    }

    public static void showNetworkErrorToast() {
        // SdkToolkit is initialised with the app context before the toast is shown.
        SdkToolkit.init(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        String hint = getStringById(R.string.gsdk_account_network_error);
        SdkToolkit.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), hint);

    }

    public static UserInfoResponse failWithNetWorkError() {
        UserInfoResponse userInfoResponse = new UserInfoResponse();
        // -3000 is a code that isTokenError maps to false, so this failure does not ask for a new
        // login.
        userInfoResponse.code = -3000;
        userInfoResponse.message = getStringById(R.string.gsdk_account_network_error);
        return userInfoResponse;
    }

    public static UserInfoResponse authTriFailure(String defaultMsg){
        UserInfoResponse userInfoResponse = new UserInfoResponse();
        // The caller's message is used as given, including null.
        userInfoResponse.code = -100001;
        userInfoResponse.message = defaultMsg;
        return userInfoResponse;
    }

    private static String getStringById(int id){
       return ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(id);
    }

    public static boolean isNeedBindVisitor(int errorCode) {
        // True only for -1011. Every other code, including 1011 without the sign, gives false.
        if( errorCode== -1011){
            return true;
        } else {
            return false;
        }
    }
}
