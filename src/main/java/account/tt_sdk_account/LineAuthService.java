/*
 * Starts the LINE login screen for the channel ID given at construction and turns the result that
 * comes back to the activity into an AuthCallback outcome. authorize launches the login intent
 * with request code 1 and returns a LineResultHandler. The host activity must pass its activity
 * results to that handler, which parses only results that carry that code.
 */
package account.tt_sdk_account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

class LineAuthService implements LineAuthProvider {

    private String channelId;

    LineAuthService(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public LineAuthProvider.ActivityResultHandler authorize(final Activity activity, AuthCallback callback) {

        Intent loginIntent = LineLoginApi.getLoginIntent(activity, channelId);
        // Request code 1 is the value LineResultHandler checks for, so changing one means changing
        // the other.
        activity.startActivityForResult(loginIntent, 1);
        return new LineResultHandler(callback);
    }

    static class LineResultHandler implements LineAuthProvider.ActivityResultHandler {

        AuthCallback callback;

        private LineResultHandler(AuthCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

            //当登录完成之后，会调用onActivityResult, 拿到Intent传递到API
            if (requestCode == 1) {
                LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
                // On success the access token goes out under access_token, a cancel is reported as
                // an AuthException marked as cancelled, and any other code reports the SDK's error
                // message.
                switch (result.getResponseCode()) {
                    case SUCCESS:
                        String accessToken = result.getLineCredential().getAccessToken().getAccessToken();
                        Bundle res = new Bundle();
                        res.putString("access_token", accessToken);
                        callback.onSuccess(res);
                        break;
                    case CANCEL:
                        callback.onError(new AuthException(true));
                        break;
                    default:
                        //登录失败，根据错误信息进行对应处理
                        callback.onError(new AuthException(result.getErrorData().getMessage()));
                        break;
                }
            }
        }

    }
}
