package com.bytedance.melbevia.channelapi;

/**
 * A channel's hooks into the game activity's lifecycle.
 */
public interface ILifecycleCallback {
}
