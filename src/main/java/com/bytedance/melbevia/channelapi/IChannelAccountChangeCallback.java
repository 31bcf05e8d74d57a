package com.bytedance.melbevia.channelapi;

/**
 * Told when the channel's account changes.
 */
public interface IChannelAccountChangeCallback {
}
