/*
 * Part of the stand-in for the Twitter Kit (com.twitter.sdk.android.core), which is not served:
 * keeps the consumer key it is started with; the stand-in's sign-in (TwitterAuthClient) answers
 * with a session of the player that a run picks (the system property gsdk.standin.signin.user,
 * "player" when unset).
 */
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {
    private static volatile TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }

    public static void initialize(Context context) {
        config = new TwitterConfig.Builder(context).build();
    }

    /** The consumer key the kit was started with, "" when none. */
    public static String consumerKey() {
        TwitterConfig current = config;
        return current == null || current.authConfig == null ? "" : current.authConfig.consumerKey;
    }
}
