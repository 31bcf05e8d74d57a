/*
 * Maps one notice from the server's JSON through Gson's SerializedName keys into private fields.
 * Only getters expose them, so a notice cannot be changed after parsing. Any key missing from the
 * JSON leaves its field at the Java default: null for strings, 0 for numbers.
 */
package com.bytedance.ttgame.module.notice.api;

import com.google.gson.annotations.SerializedName;

/**
 * One in-game notice (公告) as the notice service returns it.
 */
public class Notice {
    @SerializedName("announcement_id")
    private String announcementId;
    @SerializedName("language")
    private String language;
    @SerializedName("scene")
    private int scene;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("target_url")
    private String targetUrl;
    @SerializedName("priority")
    private int priority;
    @SerializedName("image")
    private String image;
    /**
     * Kept as the server sends it; nothing here decodes content by it.
     */
    @SerializedName("encoding")
    private String encoding;
    @SerializedName("button_text")
    private String buttonText;
    /**
     * startTime and expireTime are doubles. The class does not compare them with the clock or with
     * each other.
     */
    @SerializedName("start_time")
    private double startTime;
    @SerializedName("expire_time")
    private double expireTime;
    /**
     * times and frequency are raw ints that this class does not use.
     */
    @SerializedName("times")
    private int times;
    @SerializedName("frequency")
    private int frequency;
    /**
     * An int, not a boolean; nothing here interprets its values.
     */
    @SerializedName("stick")
    private int stick;
    @SerializedName("tab")
    private String tab;
    @SerializedName("extra")
    private String extra;
    /**
     * A string holding JSON text. Nothing here parses it into an object.
     */
    @SerializedName("image_info_json")
    private String imageInfoJson;

    public String getAnnouncementId() {
        return announcementId;
    }

    public String getLanguage() {
        return language;
    }

    public int getScene() {
        return scene;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public int getPriority() {
        return priority;
    }

    public String getImage() {
        return image;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getButtonText() {
        return buttonText;
    }

    public double getStartTime() {
        return startTime;
    }

    public double getExpireTime() {
        return expireTime;
    }

    public int getTimes() {
        return times;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getStick() {
        return stick;
    }

    public String getTab() {
        return tab;
    }

    public String getExtra() {
        return extra;
    }

    public String getImageInfoJson() {
        return imageInfoJson;
    }
}
