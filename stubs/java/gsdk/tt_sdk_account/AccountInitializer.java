// Stand-in for the maker's passport and token SDKs, which are not in the repo: the passport's set-up, which keeps the configuration it is given.
package gsdk.tt_sdk_account;

import account.tt_sdk_account.AccountSdk;
import account.tt_sdk_account.AccountSdkConfig;

public class AccountInitializer {
    public static void init(AccountSdkConfig config) {
        AccountSdk.init(config);
    }
}
