package com.bytedance.ttgame.module.debug;

import com.bytedance.ttgame.module.debug.api.IDebugService;

import g.optional.debug_sdk.DebugTool;

/**
 * The debug tools' service: the floating icon of the magic box, through the debug tool that the
 * debug_sdk module's Lifecycle installed with the application.
 */
public class DebugService implements IDebugService {

    @Override
    public void showDebugFloatIcon(boolean show) {
        DebugTool.setFloatIconShown(show);
    }
}
