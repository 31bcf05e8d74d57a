/*
 * Gson shapes for the replay server's JSON. Of wraps every answer, VideoList carries one page of
 * the player's videos, and Progress carries one record's progress.
 */
package com.bytedance.ttgame.module.screenrecord;

import com.bytedance.ttgame.module.screenrecord.api.VideoInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answers of ReplayApi: {"code", "message", "data"}, code 0 for success.
 */
public final class ReplayResponse {
    private ReplayResponse() {
    }

    /**
     * ScreenRecordService reads code first and uses data only after it; data can be absent even
     * when the JSON parses.
     */
    public static class Of<T> {
        @SerializedName("code")
        int code;
        @SerializedName("message")
        String message;
        @SerializedName("data")
        T data;
    }

    public static class VideoList {
        @SerializedName("video_list")
        List<VideoInfo> videoList;
        @SerializedName("balance")
        long balance;
        @SerializedName("current_page")
        int currentPage;
        @SerializedName("total_page_count")
        int totalPageCount;
        @SerializedName("total_video_count")
        int totalVideoCount;
        @SerializedName("has_more")
        boolean hasMore;
    }

    public static class Progress {
        @SerializedName("alias_id")
        String aliasId;
        /**
         * ScreenRecordService keeps polling while this is under 1.
         */
        @SerializedName("progress")
        float progress;
    }
}
