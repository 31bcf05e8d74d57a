/* Stand-in for the GBridge core: an object whose annotated methods a tunnel serves. */
package com.bytedance.gbridge;

public interface IBridgeModule {
    String getBridgeTunnel();
}
