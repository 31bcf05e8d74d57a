/*
 * Holds the push settings as final fields that are set once from the nested Builder and returned
 * unchanged by the getters. Only the app name is required, through the Builder's constructor. Any
 * field whose setter is never called keeps the Java default: 0, false or null. The black list is
 * stored as the very list passed in, so later changes to that list show through
 * getAwakenBlackList.
 */
package com.bytedance.ttgame.module.push.api;

import java.util.List;

/**
 * What the push service starts the push SDK with: the app's name and push aid, its applog
 * channel, the notification channel, the packages not to wake, an overseas push host (empty: the
 * built-in one) and the red badge settings. Made by its Builder.
 */
public class PushConfig {
    private final String appName;
    private final int pushAid;
    private final String appLogChannel;
    private final String pushChannelId;
    private final String pushChannelName;
    private final List<String> awakenBlackList;
    private final String appOverseaHost;
    private final boolean redBadgeShow;
    private final int redMaxShowTime;
    private final String redStrategy;

    /**
     * Private, so a config can only come from Builder.build. It copies the builder's values at
     * that moment, so setter calls made on the builder afterwards do not reach a config already
     * built.
     */
    private PushConfig(Builder builder) {
        appName = builder.appName;
        pushAid = builder.pushAid;
        appLogChannel = builder.appLogChannel;
        pushChannelId = builder.pushChannelId;
        pushChannelName = builder.pushChannelName;
        awakenBlackList = builder.awakenBlackList;
        appOverseaHost = builder.appOverseaHost;
        redBadgeShow = builder.redBadgeShow;
        redMaxShowTime = builder.redMaxShowTime;
        redStrategy = builder.redStrategy;
    }

    public String getAppName() {
        return appName;
    }

    public int getPushAid() {
        return pushAid;
    }

    public String getAppLogChannel() {
        return appLogChannel;
    }

    public String getPushChannelId() {
        return pushChannelId;
    }

    public String getPushChannelName() {
        return pushChannelName;
    }

    public List<String> getAwakenBlackList() {
        return awakenBlackList;
    }

    public String getAppOverseaHost() {
        return appOverseaHost;
    }

    public boolean getRedBadgeShow() {
        return redBadgeShow;
    }

    public int getRedMaxShowTime() {
        return redMaxShowTime;
    }

    public String getRedStrategy() {
        return redStrategy;
    }

    /**
     * Each setter stores its value and returns the same builder for chaining. Calling a setter
     * twice keeps the last value, and each call to build gives a separate config with the values
     * current at that call.
     */
    public static class Builder {
        private final String appName;
        private int pushAid;
        private String appLogChannel;
        private String pushChannelId;
        private String pushChannelName;
        private List<String> awakenBlackList;
        private String appOverseaHost;
        private boolean redBadgeShow;
        private int redMaxShowTime;
        private String redStrategy;

        /**
         * The app name is final, so it cannot be changed once the builder exists.
         */
        public Builder(String appName) {
            this.appName = appName;
        }

        public Builder pushAid(int pushAid) {
            this.pushAid = pushAid;
            return this;
        }

        public Builder applogChannel(String appLogChannel) {
            this.appLogChannel = appLogChannel;
            return this;
        }

        public Builder pushChannelId(String pushChannelId) {
            this.pushChannelId = pushChannelId;
            return this;
        }

        public Builder pushChannelName(String pushChannelName) {
            this.pushChannelName = pushChannelName;
            return this;
        }

        /**
         * Kept as given, without a copy. Null is allowed and is what getAwakenBlackList then
         * answers.
         */
        public Builder awakenBlackList(List<String> awakenBlackList) {
            this.awakenBlackList = awakenBlackList;
            return this;
        }

        /**
         * Stored as given: an empty or null host is not checked here.
         */
        public Builder setAppOverseaHost(String appOverseaHost) {
            this.appOverseaHost = appOverseaHost;
            return this;
        }

        public Builder showRedBadge(boolean redBadgeShow) {
            this.redBadgeShow = redBadgeShow;
            return this;
        }

        /**
         * Sets redMaxShowTime. No range is enforced, so 0 or a negative count passes through to
         * getRedMaxShowTime.
         */
        public Builder showRedTime(int redMaxShowTime) {
            this.redMaxShowTime = redMaxShowTime;
            return this;
        }

        public Builder setRedBadgeStrategy(String redStrategy) {
            this.redStrategy = redStrategy;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
