package com.bytedance.melbevia.sdk.module.bridge;

import java.util.HashMap;

/**
 * Carries the messages a bridge API (ICommonBridgeInterface.sendMessage) sends to its caller.
 */
public interface IBridgeEvent {

    void sendMessage(String msg, HashMap data);
}
