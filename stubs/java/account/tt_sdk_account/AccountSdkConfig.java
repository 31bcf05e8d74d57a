// Stand-in for the maker's passport (account) SDK, which is not in the repo: what the SDK is configured with.
package account.tt_sdk_account;

import android.content.Context;

public interface AccountSdkConfig {
    String host();

    Context getApplicationContext();

    AccountNetwork getNetwork();

    boolean isSecureCaptchaEnabled();

    boolean isSupportMultiLogin();

    boolean isSaveLoginInfo();

    AccountMonitor getMonitor();

    VerifyDialogHandler getIBdTruing();

    SecurityInitializer getISec();

    boolean isLocalTest();
}
