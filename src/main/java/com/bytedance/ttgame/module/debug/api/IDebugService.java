package com.bytedance.ttgame.module.debug.api;

import com.bytedance.melbevia.framework.module.spi.IService;

/**
 * Debug tools of the SDK ("magic box"), opened from a floating icon.
 */
public interface IDebugService extends IService {

    /** true shows the floating icon, false hides it. */
    void showDebugFloatIcon(boolean show);
}
