/*
 * Carries the result of an upgrade check: where to download the package, the message text, whether
 * and how the update is forced, and the version range it covers. Every value is set once through
 * the constructor. The first six fields are private and read only through getters, while the last
 * five are also public and can be changed directly.
 */
package com.bytedance.melbevia.module.upgrade.api.model;

public class UpgradeCheckResult {

    private String channelId;// 升级结果返回时指定的channelId
    private String url;// 更新消息的url地址，用于下载升级包安装
    private String bakUrl;  // 备用下载url
    private int urlType;
    private String text;
    /**
     * Stored apart from forceUpdateType; nothing here keeps the two consistent.
     */
    private boolean forceUpdate;

    public int forceUpdateType;
    public String targetVersion;    // 包含的目标版本号
    public String minVersion;   // 包含的项目最小版本号
    public String maxVersion;   // 包含的项目最大版本号
    public boolean mOpenAntiHijack;

    /**
     * Arguments map to fields in declaration order, so swapping the three adjacent version strings
     * still compiles but mislabels targetVersion, minVersion and maxVersion.
     */
    public UpgradeCheckResult(String channelId, String url, String bakUrl, int urlType,
                              String text, boolean forceUpdate, int forceUpdateType,
                              String targetVersion, String minVersion, String maxVersion, boolean openAntiHijack) {
        this.channelId = channelId;
        this.url = url;
        this.bakUrl = bakUrl;
        this.urlType = urlType;
        this.text = text;
        this.forceUpdate = forceUpdate;

        this.forceUpdateType = forceUpdateType;
        this.targetVersion = targetVersion;
        this.minVersion = minVersion;
        this.maxVersion = maxVersion;
        this.mOpenAntiHijack = openAntiHijack;
    }


    public String getChannelId() {
        return channelId;
    }

    public String getUrl() {
        return url;
    }

    public String getBakUrl() {
        return bakUrl;
    }

    public int getUrlType() {
        return urlType;
    }

    public String getText() {
        return text;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public int getForceUpdateType() {
        return forceUpdateType;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getMaxVersion() {
        return maxVersion;
    }

    public boolean isOpenAntiHijack() {
        return mOpenAntiHijack;
    }
}
