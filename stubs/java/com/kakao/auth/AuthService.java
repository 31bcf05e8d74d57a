/*
 * Part of the stand-in for the Kakao SDK (com.kakao.auth), which is not served: its token API. The
 * token of an open session is valid for 12 hours; without one the session is closed. Answers come
 * on the main thread.
 */
package com.kakao.auth;

import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.network.response.AccessTokenInfoResponse;
import com.kakao.network.ErrorResult;

public class AuthService {
    private static final AuthService INSTANCE = new AuthService();

    public static AuthService getInstance() {
        return INSTANCE;
    }

    public void requestAccessTokenInfo(ApiResponseCallback<AccessTokenInfoResponse> callback) {
        Session session = Session.getCurrentSession();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (session == null || !session.isOpened()) {
                callback.onSessionClosed(new ErrorResult(-401, "the session is closed"));
            } else {
                callback.onSuccess(new AccessTokenInfoResponse(12 * 60 * 60 * 1000L));
            }
        });
    }
}
