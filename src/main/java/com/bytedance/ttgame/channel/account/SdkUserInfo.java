/*
 * Holds the gsdk server's answer. Gson fills the private fields by their @SerializedName keys, and
 * @Keep stops shrinking from renaming them, which would break that mapping. Only code has a
 * setter, so a caller can overwrite the result code after parsing. data stays null when the answer
 * has no "data" object.
 */
package com.bytedance.ttgame.channel.account;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The gsdk server's answer to a channel login or logout: code, message and the SDK session
 * (open id, access token, create time, verified flag, age type and the channel's user id).
 */
@Keep
public class SdkUserInfo {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    @Keep
    public static class Data {
        @SerializedName("sdk_open_id")
        private String sdkOpenId;
        @SerializedName("access_token")
        private String accessToken;
        @SerializedName("create_time")
        private String createTime;
        @SerializedName("is_verified")
        private boolean isVerified;
        @SerializedName("age_type")
        private int ageType;
        /**
         * FusionUserInfoDataManager stores the session under this id and skips saving it when the
         * id is null.
         */
        @SerializedName("channel_uid")
        private String channel_uid;

        public String getSdkOpenId() {
            return sdkOpenId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getCreateTime() {
            return createTime;
        }

        public boolean isVerified() {
            return isVerified;
        }

        public int getAgeType() {
            return ageType;
        }

        public String getChannel_uid() {
            return channel_uid;
        }
    }

    @Override
    public String toString() {
        // Prints only the code and message, so the session and its access token never reach logs
        // through this string.
        return "SdkUserInfo{code=" + code + ", message='" + message + "'}";
    }
}
