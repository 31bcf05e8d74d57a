package com.bytedance.melbevia.channelapi;

/**
 * A channel's answer: a code (0 success) and what the call gave.
 */
public interface IChannelCallback<T> {

    void onResult(int code, T result);
}
