/*
 * Gson fills each private field from the JSON key in its SerializedName annotation, and the
 * getters only read those fields back. There are no setters, so an instance is effectively
 * read-only after parsing. Keep stops these names from being removed or renamed by shrinking,
 * which would otherwise break the reflective mapping.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What TTAccountService.init copies into the account globals: the sign-in platforms' ids, keys and
 * secrets, and the order of the login buttons.
 */
@Keep
public class TTAccountConfig {
    /**
     * A key missing from the JSON leaves its String field null; later readers get that null
     * through the getter.
     */
    @SerializedName("google_app_id")
    private String googleAppId;
    @SerializedName("google_web_app_id")
    private String googleWebAppId;
    @SerializedName("line_channel_id")
    private String lineChannelId;
    @SerializedName("facebook_platform_id")
    private String facebookPlatFormId;
    @SerializedName("line_platform_id")
    private String linePlatFormId;
    @SerializedName("google_platform_id")
    private String googlePlatFormId;
    @SerializedName("twitter_platform_id")
    private String twitterPlatFormId;
    /**
     * The Twitter key and secret are stored as they arrive and returned unchanged by their
     * getters.
     */
    @SerializedName("twitter_key")
    private String twitterKey;
    @SerializedName("twitter_secret")
    private String twitterSecret;
    @SerializedName("kakao_platform_id")
    private String kakaoPlatFormId;
    @SerializedName("vk_platform_id")
    private String vkPlatFormId;
    /**
     * The ids in the order the JSON lists them; this is null when the "sort" key is absent.
     */
    @SerializedName("sort")
    private List<String> sort;
    /**
     * This is false when the key is absent, because Gson leaves a primitive at its default.
     */
    @SerializedName("facebook_friend_permission")
    private boolean facebook_friend_permission;

    public String getGoogleAppId() {
        return googleAppId;
    }

    public String getGoogleWebAppId() {
        return googleWebAppId;
    }

    public String getLineChannelId() {
        return lineChannelId;
    }

    public String getFacebookPlatFormId() {
        return facebookPlatFormId;
    }

    public String getLinePlatFormId() {
        return linePlatFormId;
    }

    public String getGooglePlatFormId() {
        return googlePlatFormId;
    }

    public String getTwitterPlatFormId() {
        return twitterPlatFormId;
    }

    public String getTwitterKey() {
        return twitterKey;
    }

    public String getTwitterSecret() {
        return twitterSecret;
    }

    public String getKakaoPlatFormId() {
        return kakaoPlatFormId;
    }

    public String getVkPlatFormId() {
        return vkPlatFormId;
    }

    public List<String> getSort() {
        return sort;
    }

    public boolean isFacebook_friend_permission() {
        return facebook_friend_permission;
    }
}
