/* Part of the stand-in for the VK SDK (com.vk.api.sdk), which is not served: a signed-in user's access token. */
package com.vk.api.sdk.auth;

public class VKAccessToken {
    private final Integer userId;
    private final String accessToken;
    private final String secret;
    private final long created;

    public VKAccessToken(Integer userId, String accessToken, String secret, long created) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.secret = secret;
        this.created = created;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSecret() {
        return secret;
    }

    public long getCreated() {
        return created;
    }

    /** The stand-in's users share no phone. */
    public String getPhone() {
        return null;
    }

    public String getPhoneAccessKey() {
        return null;
    }

    /** The stand-in's users share no email. */
    public String getEmail() {
        return null;
    }
}
