package com.bytedance.melbevia.sdk.module.bridge;

/**
 * Receives the answer of one ICommonBridgeInterface.onBridgeCalled.
 */
public interface IResultCallback {
}
