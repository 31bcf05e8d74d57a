/*
 * Part of the stand-in for the VK SDK (com.vk.api.sdk), which is not served: its sign-in screen.
 * The player that the run picks (system property gsdk.standin.signin.user, "player" when unset)
 * is signed in at once: the screen finishes with an access token made from the app's VK id and
 * that player.
 */
package com.vk.api.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class VKWebViewAuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String player = System.getProperty("gsdk.standin.signin.user", "player");
        Intent result = new Intent()
                .putExtra("access_token", "standin:" + getIntent().getIntExtra("app_id", 0) + ":" + player)
                .putExtra("secret", "secret-" + player)
                .putExtra("user_id", Math.abs(player.hashCode()))
                .putExtra("created", System.currentTimeMillis());
        setResult(RESULT_OK, result);
        finish();
    }
}
