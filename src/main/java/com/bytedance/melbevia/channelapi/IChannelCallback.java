package com.bytedance.melbevia.channelapi;

/** The answer of a channel step: a code (0 is success) and its data. */
public interface IChannelCallback<T> {
    void onResult(int code, T result);
}
