/*
 * Settings for the voice-message service: a token, a storage path, an expiry amount with its time
 * unit, a play mode, and the play, record and fetch listeners. Instances are created only through
 * the nested Builder, whose fields the private constructor copies, and the config offers no
 * setters afterwards. To change one setting, new Builder(existingConfig) copies every field, the
 * chained setters each return the builder, and build() produces a fresh config.
 */
package com.bytedance.melbevia.module.voice.api;

import java.util.concurrent.TimeUnit;

public class VoiceMessageConfig {

    /**
     * Values for the play-mode setting. The builder starts at PLAY_MODE_DEFAULT.
     */
    public static final int PLAY_MODE_DEFAULT = 0;
    public static final int PLAY_MODE_SPEAKERPHONE = 1;

    private String mToken;
    private String mVoiceStorePath;
    private long mExpireTime;
    private TimeUnit mUnit;
    private int mPlayMode;
    private IPlayVoiceListener mPlayVoiceListener;
    private IRecordVoiceListener mRecordVoiceListener;
    private IFetchVoiceListener mFetchVoiceListener;

    /**
     * Because this constructor is private, build() is the only way to create a config. It copies
     * each builder field as it stands at that moment, so later changes to the builder do not reach
     * this instance.
     */
    private VoiceMessageConfig(Builder builder) {
        mToken = builder.token;
        mVoiceStorePath = builder.voiceStorePath;
        mExpireTime = builder.expireTime;
        mUnit = builder.unit;
        mPlayMode = builder.playMode;
        mPlayVoiceListener = builder.playListener;
        mRecordVoiceListener = builder.recordListener;
        mFetchVoiceListener = builder.fetchListener;
    }

    @Deprecated
    public String getToken() {
        return mToken;
    }

    public String getVoiceStorePath() {
        return mVoiceStorePath;
    }

    public long getExpireTime() {
        return mExpireTime;
    }

    public TimeUnit getUnit() {
        return mUnit;
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    public IPlayVoiceListener getPlayVoiceListener() {
        return mPlayVoiceListener;
    }

    public IRecordVoiceListener getRecordVoiceListener() {
        return mRecordVoiceListener;
    }

    public IFetchVoiceListener getFetchVoiceListener() {
        return mFetchVoiceListener;
    }

    /**
     * The fields are package-private and start with a 30-day expiry and the default play mode. The
     * token, path and listeners stay null unless set.
     */
    public static class Builder {
        String token;
        String voiceStorePath;
        long expireTime = 30;
        TimeUnit unit = TimeUnit.DAYS;
        int playMode = PLAY_MODE_DEFAULT;
        IPlayVoiceListener playListener;
        IRecordVoiceListener recordListener;
        IFetchVoiceListener fetchListener;

        public Builder() {

        }

        /**
         * Seeds every field from an existing config, including the deprecated token, so a modified
         * copy can be built without restating the unchanged values.
         */
        public Builder(VoiceMessageConfig config) {
            this.token = config.getToken();
            this.voiceStorePath = config.getVoiceStorePath();
            this.expireTime = config.getExpireTime();
            this.unit = config.getUnit();
            this.playMode = config.getPlayMode();
            this.recordListener = config.getRecordVoiceListener();
            this.playListener = config.getPlayVoiceListener();
            this.fetchListener = config.getFetchVoiceListener();
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setVoiceStorePath(String voiceStorePath) {
            this.voiceStorePath = voiceStorePath;
            return this;
        }

        /**
         * The amount and unit are always set together. For example, setExpireTime(7,
         * TimeUnit.DAYS) replaces the default 30 days with 7 days. A null unit is stored as given.
         */
        public Builder setExpireTime(long expireTime, TimeUnit unit) {
            this.expireTime = expireTime;
            this.unit = unit;
            return this;
        }

        /**
         * Accepts any int, with no check against the two PLAY_MODE constants.
         */
        public Builder setPlayMode(int playMode) {
            this.playMode = playMode;
            return this;
        }

        public Builder setPlayVoiceListener(IPlayVoiceListener playListener) {
            this.playListener = playListener;
            return this;
        }

        public Builder setRecordVoiceListener(IRecordVoiceListener recordListener) {
            this.recordListener = recordListener;
            return this;
        }

        public Builder setFetchVoiceListener(IFetchVoiceListener fetchListener) {
            this.fetchListener = fetchListener;
            return this;
        }

        /**
         * Each call returns a new config, so one builder can produce several configs that differ
         * only in what changed between calls.
         */
        public VoiceMessageConfig build() {
            return new VoiceMessageConfig(this);
        }
    }

    @Override
    public String toString() {
        return "VoiceMessageConfig{" +
                "mToken='" + mToken + '\'' +
                ", mVoiceStorePath='" + mVoiceStorePath + '\'' +
                ", mExpireTime=" + mExpireTime +
                ", mUnit=" + mUnit +
                ", mPlayMode=" + mPlayMode +
                ", mPlayVoiceListener=" + mPlayVoiceListener +
                ", mRecordVoiceListener=" + mRecordVoiceListener +
                ", mFetchVoiceListener=" + mFetchVoiceListener +
                '}';
    }

}
