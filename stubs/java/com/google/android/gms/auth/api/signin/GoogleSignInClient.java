/* Part of the stand-in for Google Sign-In (com.google.android.gms.auth.api.signin), which is not served: a sign-in client: its screen's intent, and signing out. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class).putExtra("server_client_id", options.serverClientId);
    }

    public void signOut() {
        GoogleSignIn.signedIn = null;
    }
}
