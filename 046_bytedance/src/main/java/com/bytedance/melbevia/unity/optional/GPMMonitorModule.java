/*
 * Bridge module that only stores the GameApplication it is given and declares no bridge methods.
 */
package com.bytedance.melbevia.unity.optional;

import com.bytedance.melbevia.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.GameApplication;

public class GPMMonitorModule implements BaseModule {

    private GameApplication mGameApplication;

    public GPMMonitorModule(GameApplication application) {
        mGameApplication = application;
    }

}
