// Stand-in for the maker's passport (account) SDK, which is not in the repo: its entry point, which keeps the configuration it is given.
package account.tt_sdk_account;

public class AccountSdk {
    private static volatile AccountSdkConfig sConfig;

    public static void init(AccountSdkConfig config) {
        sConfig = config;
    }

    static AccountSdkConfig config() {
        return sConfig;
    }
}
