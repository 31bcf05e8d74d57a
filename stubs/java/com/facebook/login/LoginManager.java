/*
 * Part of the stand-in for the Facebook SDK (com.facebook.login), which is not served: its login.
 * There is no Facebook app or page to sign in on: logInWithReadPermissions answers the registered
 * callback, on the main thread, with the login of the player that the run picks (system property
 * gsdk.standin.signin.user, "player" when unset), whose token is made from the app's Facebook id
 * (the manifest's meta-data com.facebook.sdk.ApplicationId, as the SDK reads it; the package name
 * without one) and that player.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private volatile FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String appId = activity.getPackageName();
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("com.facebook.sdk.ApplicationId") != null) {
                appId = info.metaData.getString("com.facebook.sdk.ApplicationId");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always there
        }
        String player = System.getProperty("gsdk.standin.signin.user", "player");
        AccessToken token = new AccessToken("standin:" + appId + ":" + player, String.valueOf(Math.abs(player.hashCode())));
        FacebookCallback<LoginResult> answer = callback;
        new Handler(Looper.getMainLooper()).post(() -> answer.onSuccess(new LoginResult(token)));
    }
}
