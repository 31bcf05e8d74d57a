package com.bytedance.ttgame.module.marketing.api;

/** Why a marketing request failed: the screen-record module's error, under the name MarketingModule imports. */
public class MarketingFetchError extends com.bytedance.ttgame.module.screenrecord.api.MarketingFetchError {
    public MarketingFetchError(int code, String message) {
        super(code, message);
    }
}
