/*
 * Signs a user in with Twitter using a new TwitterAuthClient for each authorize call. It reports
 * the session's token, secret, user ID and user name to the AuthCallback in a Bundle. The returned
 * TwitterResultHandler holds that same client, and the host activity must pass its activity
 * results to it so the client can finish the login and fire the success or failure callback.
 */
package account.tt_sdk_account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

class TwitterAuthService implements TwitterAuthProvider {

    @Override
    public TwitterAuthProvider.ActivityResultHandler authorize(Activity activity, final AuthCallback callback) {

        // This same client is handed to the result handler, which passes the activity results on
        // to it.
        final TwitterAuthClient client = new TwitterAuthClient();

        client.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                TwitterAuthToken authToken = result.data.getAuthToken();
                String token = authToken.token;
                long id = result.data.getUserId();
                String userName = result.data.getUserName();
                String secret = result.data.getAuthToken().secret;

                Bundle res = new Bundle();
                // The token and its secret are stored under auth_token and secret, and id holds
                // the numeric user ID.
                res.putString("auth_token", token);
                res.putLong("id", id);
                res.putString("user_name", userName);
                res.putString("secret", secret);

                callback.onSuccess(res);
            }

            @Override
            public void failure(TwitterException exception) {
                callback.onError(new AuthException(exception.getMessage()));
            }
        });

        return new TwitterResultHandler(client);
    }

    static class TwitterResultHandler implements TwitterAuthProvider.ActivityResultHandler {

        TwitterAuthClient client;

        private TwitterResultHandler(TwitterAuthClient client) {
            this.client = client;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            //在使用 Twitter 的登入頁面時，Activity 會收到 onActivityResult 事件，需比對 client.getRequestCode()，這樣 Twitter 的 SDK 才能取回登入結果。
            if (requestCode == client.getRequestCode()) {
                client.onActivityResult(requestCode, resultCode, data);
            }
        }

    }
}
