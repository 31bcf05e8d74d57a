/* Stand-in for the GBridge core: the part of a message that every bridge shares. */
package com.bytedance.gbridge.model;

public class BridgeMsg {
    public String target;

    public BridgeMsg() {
    }
}
