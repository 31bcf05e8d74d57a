package com.bytedance.melbevia.channelapi;

/**
 * Told about the binds made in a channel's account panels.
 */
public interface IChannelAccountBindCallback {
}
