/*
 * Restarts login after a token timeout, choosing the flow by user type after setting the login
 * type to "history". Type 1 runs a visitor login. Types 5 to 10 run a third-party authorization
 * and send a login log. Any other type does nothing beyond setting the login type.
 */
package account.tt_sdk_account;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;

public class TokenTimeoutLoginHelper {
    public static void tokenTimeoutAuthLogin(Activity activity, int userType) {
        ((IGameSdkConfigService)ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).setLoginType("history");
        switch (userType) {
            case 1:
                LoginFlowHelper.visitorLogin(activity);
                break;
            case 5:
                // Only for type 5 on the "bsdkintl" channel: the Google sign-in is signed out
                // first, when that service is available.
                if (null != ((IMainInternalService)ModuleManager.INSTANCE.getService(IMainInternalService.class)).getSdkConfig()
                        && ((IMainInternalService)ModuleManager.INSTANCE.getService(IMainInternalService.class)).getSdkConfig().getChannelOp().equals("bsdkintl")) {
                    GoogleSignService googleSignService = ServiceLocator.getService(GoogleSignService.class);
                    if (googleSignService != null) {
                        googleSignService.googleSignOut();
                    }
                }
                // falls through to the third-party login
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                LoginFlowHelper.thirdAuthLogin(activity, userType, false);
                AccountLogger.sendLogin(PlatformUtils.getPlatformNameByUserType(userType),
                        1, "", false, "", "history");
                break;
            default:
        }
    }
}
