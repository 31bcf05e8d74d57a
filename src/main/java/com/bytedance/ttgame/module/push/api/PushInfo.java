package com.bytedance.ttgame.module.push.api;

/**
 * What a local notification carries besides title and body: the url it opens and an extra string
 * for the game ("open_url" and "extra_str" in the notification's data).
 */
public class PushInfo {
    private final String openUrl;
    private final String extraStr;

    public PushInfo(String openUrl, String extraStr) {
        this.openUrl = openUrl;
        this.extraStr = extraStr;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getExtraStr() {
        return extraStr;
    }
}
