// Stand-in for the maker's passport (account) SDK, which is not in the repo: the factory of its client. The stand-in client keeps the passport session in memory: switching
// makes the given user the session's, logout ends it, and a visitor stays a visitor. Third-party
// sign-in (authLogin) sends the platform's answer (the request's platform, platform app id and the
// token the platform's kit gave) to the passport's auth endpoint (POST /passport/auth/login/ on the
// configured host, through the network the SDK was configured with) on a background thread; the
// passport's session token comes back as the x-tt-token header, which the token SDK keeps
// (AuthTokenInterceptor). The answer reaches the request on the main thread: the passport user, or
// the passport's error (an unreachable passport: -100001 with the network's message).
package account.tt_sdk_account;

import android.content.Context;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.account.token.AuthTokenInterceptor;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class BDAccountApiFactory {
    private static final int AUTHORIZE_FAILED = -100001;
    private static volatile String sSessionUserId;

    public static VisitorAccountService createBDAccountApi(Context context) {
        return new VisitorAccountService() {
            @Override
            public void authLogin(Context context, int userType, AccountMap extra, AuthRequest request) {
                Bundle auth = request.getAuthData();
                Map<String, String> params = new HashMap<>();
                params.put("platform", request.getPlatformName());
                params.put("platform_app_id", request.getPlatformId());
                params.put("user_type", String.valueOf(userType));
                if (auth != null) {
                    String token = auth.getString("access_token");
                    params.put("access_token", token != null ? token : auth.getString("auth_token"));
                    if (auth.getString("secret") != null) {
                        params.put("access_token_secret", auth.getString("secret"));
                    }
                }
                passport("/passport/auth/login/", params, "passport-auth-login", info -> {
                    if (info.success) {
                        JSONObject data = info.result.optJSONObject("data");
                        info.userInfo = new PassportUserInfo(data.optLong("user_id"), data);
                        request.onLoginSuccess(info);
                    } else {
                        request.onLoginError(info);
                    }
                });
            }

            @Override
            public void bindVisitorAccount(LoginCallback callback) {
                passport("/passport/user/bind_visitor_account/", new HashMap<>(), "passport-bind-visitor", info -> {
                    BindVisitorResult result = new BindVisitorResult(info.success, info.error);
                    result.errorMsg = info.errorMsg;
                    result.result = info.result;
                    if (info.success) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(result, info.error);
                    }
                });
            }

            @Override
            public void switchAuth(String userId, SwitchAccountListener listener) {
                sSessionUserId = userId;
                listener.onSuccess(new AccountErrorInfo(true, 0));
            }

            @Override
            public void logout(String reason, Map extra, Callback<LogoutResponse> callback) {
                sSessionUserId = null;
                AuthTokenInterceptor.clearToken();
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

    /**
     * Posts to the passport on a thread of its own; its answer reaches the caller on the main thread:
     * success with the answer, or the passport's error (unreachable: -100001 with the network's message).
     */
    private static void passport(String path, Map<String, String> params, String thread, Consumer<ErrorInfo> answer) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ErrorInfo info;
            try {
                AccountSdkConfig config = AccountSdk.config();
                AccountResponse response = config.getNetwork().executePost(0,
                        "https://" + config.host() + path, params, new ArrayList<>());
                JSONObject json = new JSONObject(response.body);
                JSONObject data = json.optJSONObject("data");
                if ("success".equals(json.optString("message")) && data != null) {
                    info = new ErrorInfo(true, 0);
                } else {
                    info = new ErrorInfo(false, data == null ? AUTHORIZE_FAILED : data.optInt("error_code", AUTHORIZE_FAILED));
                    info.errorMsg = data == null ? null : data.optString("description", null);
                }
                info.logId = header(response, "x-tt-logid");
                info.result = json;
            } catch (Exception e) {
                info = new ErrorInfo(false, AUTHORIZE_FAILED);
                info.errorMsg = e.getMessage();
            }
            ErrorInfo answered = info;
            main.post(() -> answer.accept(answered));
        }, thread).start();
    }

    private static String header(AccountResponse response, String name) {
        if (response.headers != null) {
            for (AccountHeader header : response.headers) {
                if (name.equalsIgnoreCase(header.getName())) {
                    return header.getValue();
                }
            }
        }
        return null;
    }
}
