/*
 * Part of the stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: its sign-in
 * screen. The player that the run picks (system property gsdk.standin.signin.user, "player" when
 * unset) is signed in at once: the screen finishes with an access token made from the channel id
 * and that player; without a channel id it finishes with an error.
 */
package com.linecorp.linesdk.auth.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LineAuthenticationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String channelId = getIntent().getStringExtra("channel_id");
        Intent result = new Intent();
        if (channelId == null || channelId.isEmpty()) {
            result.putExtra("error", "no LINE channel id");
        } else {
            result.putExtra("access_token", "standin:" + channelId + ":" + System.getProperty("gsdk.standin.signin.user", "player"));
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
