package com.bytedance.melbevia.module.share.api.entity;

import com.bytedance.melbevia.module.share.api.panel.TTShareItemType;

/**
 * Outcome of one share, given to TTShareEventCallback.onShareResultEvent. errorCode 10000 means
 * success; detailErrorCode carries the channel's own code.
 */
public class TTShareResult {
    public TTShareItemType shareType;
    public int errorCode;
    public String errorMsg;
    public int detailErrorCode;
}
