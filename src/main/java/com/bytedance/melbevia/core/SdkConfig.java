/*
 * Holds SDK settings read from JSON, with each key mapped to a field through Gson's SerializedName
 * annotations, and resolves the channel names used for reporting and payment. getPayChannelOp
 * falls back to getChannelOp, which swaps the GooglePlay channel for the bsdkintl id.
 */
package com.bytedance.melbevia.core;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class SdkConfig {
    public static final String APPLOG_CHANNEL = "GooglePlay";
    public static final String BSDK_CHANNEL_ID = "bsdkintl";
    public static final String BYTE_CN_CHANNEL_ID = "bsdk";

    @SerializedName("gsdk_init_timeout")
    public long gsdkInitTimeout;
    @SerializedName("is_debug")
    public boolean mIsDebug;
    @SerializedName("is_boe")
    public boolean mIsBoe;
    @SerializedName("is_sandbox")
    public boolean mIsSandBox;
    @SerializedName("server_region")
    public int serverRegion;
    @SerializedName("app_id")
    public String appId;
    @SerializedName("channel")
    public String channel;
    @SerializedName("pay_channel")
    public String payChannel; // 支付渠道选择
    @SerializedName("use_packet_channel")
    public boolean mUsePacketChannel;
    @SerializedName("channel_data")
    public String channel_data;
    @SerializedName("screen_orientation")
    public String screenOrientation;
    @SerializedName("app_name")
    public String appName;
    @SerializedName("package_name")
    public String packageName;
    @SerializedName("launch_activity")
    public String launchActivityName;
    @SerializedName("main_activity")
    public String mainActivityName;
    @SerializedName("splash_interval")
    public int splashInterval;
    @SerializedName("has_splash")
    public boolean hasSplash;
    @SerializedName("open_launch_trace")
    public boolean openLaunchTrace;

    @SerializedName("clean_app")
    public boolean cleanApp;

    //版本更新
    @SerializedName("update_version_code")
    public int updateVersionCode;

    /**
     * Starts true, so a config whose JSON omits is_need_visitor keeps true when Gson builds the
     * object through the default constructor.
     */
    @SerializedName("is_need_visitor")
    public boolean isNeedVisitor = true;

    @SerializedName(value = "is_private")
    public boolean isPrivate;

    @SerializedName(value = "is_need_privacy_protection")
    public boolean isNeedPrivacyProtection;

    // Adjust (005): the app token and the app secret (its id and four parts)
    @SerializedName("adjust_token")
    public String adjustToken;
    @SerializedName("secret_id")
    public long secretId;
    @SerializedName("info1")
    public long info1;
    @SerializedName("info2")
    public long info2;
    @SerializedName("info3")
    public long info3;
    @SerializedName("info4")
    public long info4;

    /**
     * Carries no SerializedName annotation and is not assigned anywhere in this class.
     */
    public JSONObject rawConfig;

    /**
     * Returns bsdkintl when channel equals GooglePlay, and otherwise returns channel unchanged,
     * including null. A null channel does not throw because equals is called on the constant.
     */
    public String getChannelOp() {
        if (APPLOG_CHANNEL.equals(channel)) {
            return BSDK_CHANNEL_ID;
        }
        return channel;
    }

    /**
     * An empty or null payChannel falls back to the resolved channel. For example, payChannel null
     * with channel GooglePlay gives bsdkintl.
     */
    public String getPayChannelOp() {
        if(TextUtils.isEmpty(payChannel) ) {
            return getChannelOp();
        }
        return payChannel;
    }
}
