// Stand-in for the maker's passport and token SDKs, which are not in the repo: the token SDK's set-up; no token is refreshed here (the passport keeps no session on a
// server), so it only keeps the configuration.
package gsdk.tt_sdk_account;

import android.content.Context;

public class TokenSdk {
    private static volatile TokenInitConfig sConfig;

    public static void initialize(Context context, TokenInitConfig config) {
        sConfig = config;
    }
}
