/*
 * Carries one upgrade-check answer to callers and dialogs. Its fields are set only by the
 * constructor and read through getters, and it has no setters, so a result keeps its values once
 * built.
 */
package com.bytedance.ttgame.module.upgrade.api.model;

public class UpgradeCheckResult {
    private boolean forceUpdate;
    private String channelId;
    private String url;
    private String bakUrl;
    private int urlType;
    private String text;
    private String targetVersion;

    /**
     * forceUpdate comes last here, though it is declared first, so a positional call must pass the
     * force flag seventh, after targetVersion.
     */
    public UpgradeCheckResult(String channelId, String url, String bakUrl, int urlType, String text, String targetVersion, boolean forceUpdate) {
        this.channelId = channelId;
        this.url = url;
        this.bakUrl = bakUrl;
        this.urlType = urlType;
        this.text = text;
        this.targetVersion = targetVersion;
        this.forceUpdate = forceUpdate;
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

    public String getTargetVersion() {
        return targetVersion;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
