// Stand-in for the maker's passport (account) SDK, which is not in the repo: the factory of its client. The stand-in client keeps the passport session in memory: switching
// makes the given user the session's, logout ends it, and a visitor stays a visitor. Third-party
// sign-in (authLogin) needs the platform kits and the passport's auth endpoint, which this build
// does not have: it answers that the platform could not authorize.
package account.tt_sdk_account;

import android.content.Context;

import java.util.Map;

public class BDAccountApiFactory {
    private static final int AUTHORIZE_FAILED = -100001;
    private static volatile String sSessionUserId;

    public static VisitorAccountService createBDAccountApi(Context context) {
        return new VisitorAccountService() {
            @Override
            public void authLogin(Context context, int userType, AccountMap extra, AuthRequest request) {
                request.onFailed(AUTHORIZE_FAILED);
            }

            @Override
            public void switchAuth(String userId, SwitchAccountListener listener) {
                sSessionUserId = userId;
                listener.onSuccess(new AccountErrorInfo(true, 0));
            }

            @Override
            public void logout(String reason, Map extra, Callback<LogoutResponse> callback) {
                sSessionUserId = null;
                LogoutResponse response = new LogoutResponse();
                response.success = true;
                callback.onResponse(response);
            }

            @Override
            public void checkVisitorUpgrade(Map<String, String> extra, ApiCallback<VisitorUpgradeResponse> callback) {
                VisitorUpgradeResponse response = new VisitorUpgradeResponse();
                response.success = true;
                response.isVisitor = sSessionUserId == null;
                callback.onSuccess(response);
            }
        };
    }
}
