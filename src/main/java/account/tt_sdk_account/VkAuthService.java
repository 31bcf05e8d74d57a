/*
 * Signs a user in with VK. authorize turns the requested scope options into VK scopes, adds
 * offline access and starts the VK login. The host activity must pass its results to the returned
 * VkResultHandler, which hands them to the VK SDK. The SDK then calls back either with an access
 * token, whose fields are copied into a Bundle for the AuthCallback, or with a failure code that
 * is turned into an AuthException.
 */
package account.tt_sdk_account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VkAuthService implements VkAuthProvider {

    static class VkResultHandler implements VkAuthProvider.ActivityResultHandler {

        AuthCallback callback;

        public VkResultHandler(AuthCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            VKAuthCallback callback = new VKAuthCallback() {
                @Override
                public void onLogin(@NotNull VKAccessToken vkAccessToken) {
                    // User passed authorization
                    Bundle bundle = new Bundle();
                    bundle.putString("phone_access_key",vkAccessToken.getPhoneAccessKey());
                    bundle.putString("phone",vkAccessToken.getPhone());
                    bundle.putString("access_token",vkAccessToken.getAccessToken());
                    bundle.putLong("created",vkAccessToken.getCreated());
                    bundle.putString("email",vkAccessToken.getEmail());
                    bundle.putString("secret",vkAccessToken.getSecret());
                    // user_id is added only when the token carries one, because unboxing a null
                    // Integer for putInt would throw a NullPointerException.
                    if(vkAccessToken.getUserId() != null) {
                        bundle.putInt("user_id",vkAccessToken.getUserId());
                    }
                    VkResultHandler.this.callback.onSuccess(bundle);
                }

                @Override
                public void onLoginFailed(int i) {
                    // User didn't pass authorization
                     AuthException exception = new AuthException();
                     exception.platformErrorCode = String.valueOf(i);
                    // A failure code of 1 is reported as a cancellation and any other code as an
                    // unknown error, and both keep the raw code in platformErrorCode.
                    if (i == 1) {
                        exception.isCancel = true;
                        exception.platformErrorMsg = "Cancel";
                        VkResultHandler.this.callback.onError(exception);
                    } else {
                        exception.platformErrorMsg = "Unknown";
                        VkResultHandler.this.callback.onError(exception);
                    }
                }
            };
            // A null result intent is replaced with an empty one so the VK SDK receives a non-null
            // Intent.
            if (data == null) {
                data = new Intent();
            }
            VK.onActivityResult(requestCode, resultCode, data, callback);
        }
    }

    @Override
    public VkAuthProvider.ActivityResultHandler authorize(Activity activity, AuthCallback callback) {
        // With no scopes given, only WALL is requested, plus the offline access added below.
        return authorize(activity, Arrays.asList(VkAuthProvider.VkScopeOption.WALL), callback);
    }

    @Override
    public VkAuthProvider.ActivityResultHandler authorize(Activity activity, List<VkAuthProvider.VkScopeOption> scopeOptions, AuthCallback callback) {
        List<VKScope> scopes = new ArrayList<VKScope>();
        for (int i = 0; i < scopeOptions.size(); i++) {
            // Each option maps to the VKScope with the same enum name, and a name with no matching
            // constant makes valueOf throw IllegalArgumentException.
            scopes.add(VKScope.valueOf(scopeOptions.get(i).name()));
        }
        // OFFLINE is added to every login, whatever options are passed.
        scopes.add(VKScope.OFFLINE);

        VK.login(activity, scopes);

        return new VkResultHandler(callback);
    }

}
