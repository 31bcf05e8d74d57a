/*
 * Lets the engine show or hide the debug service's floating icon, logging each request under the
 * SdkInteraction tag before looking up IDebugService and passing true or false.
 */
package com.bytedance.ttgame.unity.optional;

import com.bytedance.ttgame.module.debug.api.IDebugService;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.unbridge.annotation.UNBridgeMethod;

public class DebugSdkModule implements BaseModule {

    private GameApplication mGameApplication;

    public DebugSdkModule(GameApplication application) {
        this.mGameApplication = application;
    }

    /**
     * Both calls write their bridge call names inline rather than through constants, so renaming
     * either string changes what the engine must call.
     */
    @UNBridgeMethod(callName = "showMagicBox")
    public void showMagicBox() {
        SdkLog.i("SdkInteraction", "showMagicBox");
        IDebugService debugService = ComponentsHelper.getComponent(IDebugService.class);
        debugService.showDebugFloatIcon(true);
    }

    @UNBridgeMethod(callName = "hideMagicBox")
    public void hideMagicBox() {
        SdkLog.i("SdkInteraction", "hideMagicBox");
        IDebugService debugService = ComponentsHelper.getComponent(IDebugService.class);
        debugService.showDebugFloatIcon(false);
    }
}
