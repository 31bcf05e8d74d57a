/*
 * Part of the stand-in for the VK SDK (com.vk.api.sdk), which is not served. initialize keeps the
 * app's VK id (the integer resource com_vk_sdk_AppId, as the SDK reads it; 0 without one); login
 * opens the SDK's sign-in screen (VKWebViewAuthActivity) for a result; onActivityResult reads that
 * result back: the access token of the player that the run picks (system property
 * gsdk.standin.signin.user, "player" when unset), or a failure (1: the player cancelled).
 */
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.ui.VKWebViewAuthActivity;

import java.util.Collection;

public class VK {
    private static final int REQUEST_CODE = 282;
    private static volatile int appId;

    public static void initialize(Context context) {
        int id = context.getResources().getIdentifier("com_vk_sdk_AppId", "integer", context.getPackageName());
        appId = id == 0 ? 0 : context.getResources().getInteger(id);
    }

    public static void login(Activity activity, Collection<VKScope> scopes) {
        activity.startActivityForResult(new Intent(activity, VKWebViewAuthActivity.class).putExtra("app_id", appId), REQUEST_CODE);
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data.getStringExtra("access_token") == null) {
            callback.onLoginFailed(1);
            return true;
        }
        callback.onLogin(new VKAccessToken(data.getIntExtra("user_id", 0), data.getStringExtra("access_token"),
                data.getStringExtra("secret"), data.getLongExtra("created", 0)));
        return true;
    }
}
