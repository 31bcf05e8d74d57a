package com.bytedance.melbevia.module.share.api.entity;

/**
 * State of a download made for a share, as passed to TTShareEventCallback.onDownloadEvent.
 */
public enum TTShareDownloadStatus {
}
