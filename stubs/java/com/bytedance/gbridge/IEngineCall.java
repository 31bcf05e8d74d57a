/*
 * Stand-in for the GBridge core (com.bytedance.gbridge), which is not served: the engine's side of
 * a tunnel, which takes every message that leaves the SDK.
 */
package com.bytedance.gbridge;

public interface IEngineCall {
    void callEngine(String msg);
}
