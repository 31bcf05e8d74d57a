// Stand-in for the maker's passport (account) SDK, which is not in the repo: its client.
package account.tt_sdk_account;

import android.content.Context;

import java.util.Map;

public interface BDAccountApi {
    /** Logs the user of a third-party platform's authorization into the passport. */
    void authLogin(Context context, int userType, AccountMap extra, AuthRequest request);

    /** Makes the given passport user the session's user. */
    void switchAuth(String userId, SwitchAccountListener listener);

    void logout(String reason, Map extra, Callback<LogoutResponse> callback);

    void checkVisitorUpgrade(Map<String, String> extra, ApiCallback<VisitorUpgradeResponse> callback);

    /** Binds the device's guest to the passport session's user. */
    void bindVisitorAccount(LoginCallback callback);
}
