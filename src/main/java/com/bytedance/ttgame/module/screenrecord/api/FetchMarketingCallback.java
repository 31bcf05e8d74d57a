package com.bytedance.ttgame.module.screenrecord.api;

import java.util.Map;

public interface FetchMarketingCallback {

    /** The server's answer; "video_list" holds a List of VideoInfo. */
    void onSuccess(Map<String, ?> result);

    void onFail(MarketingFetchError marketingFetchError);
}
