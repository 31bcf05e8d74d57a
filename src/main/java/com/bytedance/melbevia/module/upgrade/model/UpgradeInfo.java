/*
 * Public-field holder for an upgrade response, with a status code, a message and a nested Data
 * record for version, status and package link.
 */
package com.bytedance.melbevia.module.upgrade.model;

/**
 * 响应体
 *
 */
public class UpgradeInfo {

    public int code;

    public String message;

    /**
     * Stays null until assigned, since nothing here initializes it.
     */
    public Data data;

    public static class Data {

        // 版本名
        public String version;

        // 升级状态
        public int status;

        // 包下载链接
        public String url;

        // 升级记录 id
        public String updateId;

        // 下载提示语
        public String text;

        public String bakUrl;

        public int urlType;

        public String channelId;

        public String appId;
    }
}
