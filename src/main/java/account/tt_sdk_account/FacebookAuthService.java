/*
 * Runs a Facebook login with read permissions and hands its outcome to the AuthCallback. A success
 * becomes a Bundle with access_token and user_id, and a cancel or an SDK error becomes an
 * AuthException. The outcome only arrives when the caller passes the activity result to the
 * returned handle, because that handle forwards it to the CallbackManager the callback was
 * registered on.
 */
package account.tt_sdk_account;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.List;

/** Facebook sign-in through the Facebook SDK's login; the token goes to the callback as access_token. */
class FacebookAuthService implements FacebookService {

    @Override
    public AuthorizeHandle loginWithReadPermissions(Activity activity, List<String> permissions, final AuthCallback callback) {
        // A new CallbackManager is made for each login, so each returned handle only feeds the
        // callback registered in the same call.
        final CallbackManager callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                Bundle res = new Bundle();
                res.putString("access_token", result.getAccessToken().getToken());
                res.putString("user_id", result.getAccessToken().getUserId());
                callback.onSuccess(res);
            }

            @Override
            public void onCancel() {
                // A cancel is reported through the AuthException built with true, apart from a
                // real error, which carries the SDK's message.
                callback.onError(new AuthException(true));
            }

            @Override
            public void onError(FacebookException error) {
                callback.onError(new AuthException(error.getMessage()));
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
        // AuthorizeHandle has a single method, so this method reference is this login's handle.
        return callbackManager::onActivityResult;
    }
}
