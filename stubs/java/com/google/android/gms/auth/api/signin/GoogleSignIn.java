/*
 * Part of the stand-in for Google Sign-In (com.google.android.gms.auth.api.signin), which is not
 * served. getClient makes a client whose sign-in screen (SignInHubActivity) signs the player that
 * the run picks in (system property gsdk.standin.signin.user, "player" when unset);
 * getSignedInAccountFromIntent reads the screen's result: that account, whose id token is made from
 * the server client id asked for and the player, or null (no result, or no client id asked for).
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    static volatile GoogleSignInAccount signedIn;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id_token") == null) {
            return Task.forResult(null);
        }
        signedIn = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("id_token"));
        return Task.forResult(signedIn);
    }
}
