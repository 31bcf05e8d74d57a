/* Part of the stand-in for the VK SDK (com.vk.api.sdk), which is not served: the answer of a sign-in. */
package com.vk.api.sdk.auth;

public interface VKAuthCallback {
    void onLogin(VKAccessToken token);

    void onLoginFailed(int errorCode);
}
