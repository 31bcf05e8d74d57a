/*
 * Shape of the upgrade-check reply: a status code, a message and a Data body. Fields are public
 * and mutable; BaseUpgradeService overwrites Data.channelId before starting an upgrade.
 */
package com.bytedance.ttgame.module.upgrade.model;

public class UpgradeCheckResponse {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public String channelId;
        public int forceUpdate;
        public String appId;
        public String updateId;
        public String url;
        public String bakUrl;
        public int status;
        public int urlType;
        public String text;
        public String version;
        public int useTaptap;
        public int forceUpdateType;
        public String minVersion;
        public String maxVersion;
        public boolean openAntiHijack;
    }
}
