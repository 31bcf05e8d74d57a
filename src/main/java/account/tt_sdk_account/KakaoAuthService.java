/*
 * Signs a user in through the Kakao SDK and passes the access token and its remaining lifetime to
 * an AuthCallback in a Bundle. The constructor initializes the SDK when no adapter is set yet.
 * authorize removes any earlier session callback and closes an open session, registers a new
 * ISessionCallback, and opens the session. Once the session opens, token info is requested, and
 * the result or an error goes to the callback. The host activity must pass its results to the
 * returned KakaoResultHandler so the session can finish the login, and onDestroy detaches the
 * callback and closes the session.
 */
package account.tt_sdk_account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.AuthService;
import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.KakaoSDK;
import com.kakao.auth.Session;
import com.kakao.auth.network.response.AccessTokenInfoResponse;
import com.kakao.network.ErrorResult;
import com.kakao.util.exception.KakaoException;

class KakaoAuthService implements AccountService {
    /**
     * The callback registered by the latest authorize call, kept so it can be removed before the
     * next login and in onDestroy.
     */
    private ISessionCallback sessionCallback;

    private Context context;

    KakaoAuthService(Context context) {
        this.context = context;
        init();
    }

    public void init() {

        // Each construction calls init, so this check keeps the SDK from being initialized a
        // second time.
        if (KakaoSDK.getAdapter() == null) {

            KakaoSDK.init(new KakaoAdapter(context));
        }
    }

    static class KakaoResultHandler implements AccountService.ActivityResultHandler {

        private KakaoResultHandler() {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Hands the activity result to the current session so it can finish the login, and
            // ignores it when there is no session.
            if (Session.getCurrentSession() != null) {
                Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data);
            }

        }

    }

    @Override
    public AccountService.ActivityResultHandler authorize(final Activity activity, final AuthCallback callback) {

        Session session = Session.getCurrentSession();

        if (session != null) {
            // Removing the old callback stops an earlier authorize call's callback from also
            // firing for this login.
            if (sessionCallback != null) {
                session.removeCallback(sessionCallback);
                sessionCallback = null;
            }
            // An already open session is closed before the new login is started.
            if (session.isOpened()) {
                Session.getCurrentSession().close();
            }
        }

        sessionCallback = new ISessionCallback() {
            public void onSessionOpened() {
                final Session currentSession = Session.getCurrentSession();

                if (currentSession != null) {
                    AuthService.getInstance().requestAccessTokenInfo(new ApiResponseCallback<AccessTokenInfoResponse>() {

                        public void onSessionClosed(ErrorResult errorResult) {
                            notifyError(callback, errorResult);
                        }

                        public void onNotSignedUp() {
                            notifyError(callback, null);
                        }

                        public void onFailure(ErrorResult errorResult) {

                            notifyError(callback, errorResult);

                        }

                        @Override
                        public void onSuccess(AccessTokenInfoResponse accessTokenInfoResponse) {
                            // The token string comes from the session, while its lifetime comes
                            // from the token-info response.
                            String token = currentSession.getTokenInfo().getAccessToken();
                            long expiresInMillis = accessTokenInfoResponse.getExpiresInMillis();
                            Bundle res = new Bundle();
                            res.putString("access_token", token);
                            // The lifetime is stored in milliseconds, as returned by
                            // getExpiresInMillis.
                            res.putLong("expires_in", expiresInMillis);
                            if (callback != null) {
                                callback.onSuccess(res);
                            }
                        }

                        public void onFailureForUiThread(ErrorResult errorResult) {
                            notifyError(callback, errorResult);
                        }
                    });
                }
            }

            public void onSessionOpenFailed(KakaoException exception) {
              if(callback != null) {
                  callback.onError(new AuthException(exception.getMessage()));
              }
            }
        };

        // When there is no current session, no login is started and the callback is never invoked.
        if (Session.getCurrentSession() != null) {
            Session.getCurrentSession().addCallback(sessionCallback);
            Session.getCurrentSession().open(AuthType.KAKAO_LOGIN_ALL, activity);
        }


        return new KakaoResultHandler();
    }

    /**
     * Turns a Kakao ErrorResult into an AuthException, and a null result, used for the
     * not-signed-up case, becomes an error with code -1.
     */
    private void notifyError(AuthCallback callback, ErrorResult result) {
        AuthException authException;
        if (result != null) {
            authException = new AuthException(result.getErrorCode(), result.getErrorMessage());
        } else {
            authException = new AuthException("-1", "not sigin up");
        }

        if (callback != null) {
            callback.onError(authException);
        }
    }

    @Override
    public void onDestroy() {
        // Acts only if authorize registered a callback, and it both detaches that callback and
        // closes the session.
        if (sessionCallback != null) {
            if(Session.getCurrentSession() != null) {
                Session.getCurrentSession().removeCallback(sessionCallback);
                Session.getCurrentSession().close();
                sessionCallback = null;
            }

        }

    }
}
