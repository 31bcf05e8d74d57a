/*
 * Part of the stand-in for Google Sign-In (com.google.android.gms.auth.api.signin), which is not
 * served: its sign-in screen. The player that the run picks (system property
 * gsdk.standin.signin.user, "player" when unset) is signed in at once: the screen finishes with an
 * id token made from the server client id asked for and that player; without a client id it
 * finishes with nothing.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String clientId = getIntent().getStringExtra("server_client_id");
        String player = System.getProperty("gsdk.standin.signin.user", "player");
        Intent result = new Intent();
        if (clientId != null && !clientId.isEmpty()) {
            result.putExtra("id", String.valueOf(Math.abs(player.hashCode())));
            result.putExtra("id_token", "standin:" + clientId + ":" + player);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
