/*
 * Plain holder of four strings about a micro app. ShareService.toShareModel copies it into the
 * share model through TTShareDouYinExtendModel. No field is checked, so any of them may be null.
 */
package com.bytedance.melbevia.module.share.api.entity;

/**
 * Douyin micro app attached to a share.
 */
public class TTDYMicroAppInfo {
    private String mAppId;
    private String mAppTitle;
    private String mAppUrl;
    private String mDescription;

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getAppTitle() {
        return mAppTitle;
    }

    public void setAppTitle(String appTitle) {
        mAppTitle = appTitle;
    }

    public String getAppUrl() {
        return mAppUrl;
    }

    public void setAppUrl(String appUrl) {
        mAppUrl = appUrl;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }
}
