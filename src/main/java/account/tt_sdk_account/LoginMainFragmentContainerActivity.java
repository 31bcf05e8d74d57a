package account.tt_sdk_account;

import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;

/**
 * Where a login that needs the SDK's own login screen goes when a game's authorization screen
 * started it: the screen that contains the login main fragment, LoginActivity.
 */
public class LoginMainFragmentContainerActivity {
    public static void startLoginMainFragmentUsingOldLoginChannel() {
        Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
