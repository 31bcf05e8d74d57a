/*
 * Part of the stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: its login.
 * getLoginIntent opens the SDK's sign-in screen (LineAuthenticationActivity) for the channel; the
 * screen's result, read back by getLoginResultFromIntent, is the login of the player that the run
 * picks (system property gsdk.standin.signin.user, "player" when unset); no result is a cancel.
 */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

public class LineLoginApi {
    static final String CHANNEL_ID = "channel_id";
    static final String ACCESS_TOKEN = "access_token";
    static final String ERROR = "error";

    public static Intent getLoginIntent(Context context, String channelId) {
        return new Intent(context, LineAuthenticationActivity.class).putExtra(CHANNEL_ID, channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null);
        }
        String token = intent.getStringExtra(ACCESS_TOKEN);
        if (token == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, new LineApiError(intent.getStringExtra(ERROR)));
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineCredential(new LineAccessToken(token)), null);
    }
}
