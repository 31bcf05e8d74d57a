/*
 * Part of the stand-in for the Kakao SDK (com.kakao.auth), which is not served: the SDK's session.
 * There is no KakaoTalk app or account page: open signs in the player that the run picks (system
 * property gsdk.standin.signin.user, "player" when unset) at once, with an access token made from
 * the app key and that player, and tells the callbacks on the main thread; close ends it. There is
 * no session before KakaoSDK.init.
 */
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.authorization.accesstoken.AccessToken;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Session {
    private static volatile Session current;

    private final String appKey;
    private final List<ISessionCallback> callbacks = new CopyOnWriteArrayList<>();
    private volatile AccessToken tokenInfo;

    private Session(String appKey) {
        this.appKey = appKey;
    }

    static void start(String appKey) {
        current = new Session(appKey);
    }

    public static Session getCurrentSession() {
        return current;
    }

    public void addCallback(ISessionCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    public boolean isOpened() {
        return tokenInfo != null;
    }

    public void open(AuthType authType, Activity activity) {
        String player = System.getProperty("gsdk.standin.signin.user", "player");
        new Handler(Looper.getMainLooper()).post(() -> {
            tokenInfo = new AccessToken("standin:" + appKey + ":" + player);
            for (ISessionCallback callback : callbacks) {
                callback.onSessionOpened();
            }
        });
    }

    public void close() {
        tokenInfo = null;
    }

    public AccessToken getTokenInfo() {
        return tokenInfo;
    }

    /** The stand-in signs in without a screen, so no result is its. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
