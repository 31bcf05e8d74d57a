/*
 * Part of the stand-in for the Twitter Kit (com.twitter.sdk.android.core), which is not served: its
 * sign-in. There is no Twitter app or page to sign in on: authorize answers, on the main thread,
 * with a session of the player that the run picks (system property gsdk.standin.signin.user,
 * "player" when unset), whose token is made from the consumer key and that player. A kit that was
 * not started fails.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    private static final int REQUEST_CODE = 140;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        String key = Twitter.consumerKey();
        String player = System.getProperty("gsdk.standin.signin.user", "player");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (key.isEmpty()) {
                callback.failure(new TwitterException("Twitter is not started with a consumer key"));
                return;
            }
            TwitterAuthToken token = new TwitterAuthToken("standin:" + key + ":" + player, "secret-" + player);
            callback.success(new Result<>(new TwitterSession(token, Math.abs((long) player.hashCode()), player)));
        });
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
