/*
 * Opens Google Sign-In's screen asking for an id token for the client id and the email, then
 * returns a handle that reads the signed-in account from the matching activity result and passes
 * its id token and id to the AuthCallback. The client from the latest authorize call stays in a
 * field, so googleSignOut signs out that same client. Before any authorize call, googleSignOut
 * does nothing.
 */
package account.tt_sdk_account;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * Google sign-in through Google Sign-In's screen, asking for an id token for the client id; the
 * token goes to the callback as id_token (and access_token).
 */
class GoogleAuthService implements GoogleService, GoogleSignService {
    /**
     * Request code of the sign-in screen. The handle returns at once for any other code, so
     * results meant for other screens pass through untouched.
     */
    private static final int REQUEST_CODE = 9001;

    private final String clientId;
    private GoogleSignInClient client;

    GoogleAuthService(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public AuthorizeHandle authorize(Activity activity, int authType, final AuthCallback callback) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .build();
        // This replaces the client from any earlier authorize call, and googleSignOut then acts on
        // the new one.
        client = GoogleSignIn.getClient(activity, options);
        activity.startActivityForResult(client.getSignInIntent(), REQUEST_CODE);
        return (requestCode, resultCode, data) -> {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult();
            // A result that yields no account becomes an AuthException instead of a success.
            if (account == null) {
                callback.onError(new AuthException("Google sign-in failed"));
                return;
            }
            Bundle res = new Bundle();
            res.putString("id_token", account.getIdToken());
            // access_token gets the same id token as id_token, so readers of either key get the
            // same value.
            res.putString("access_token", account.getIdToken());
            res.putString("user_id", account.getId());
            callback.onSuccess(res);
        };
    }

    @Override
    public void googleSignOut() {
        if (client != null) {
            client.signOut();
        }
    }
}
