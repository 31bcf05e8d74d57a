/*
 * Lets the bridge show or hide the debug floating icon by calling
 * IDebugService.showDebugFloatIcon, with true for showMagicBox and false for hideMagicBox. The
 * service is looked up on each call.
 */
package com.bytedance.ttgame.gbridge.optional;

import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.module.debug.api.IDebugService;

public class DebugSdkModule implements BaseModule {
    private String mTunnel;
    private IApplicationProvider mGameApplication;

    public DebugSdkModule(String tunnel, IApplicationProvider application) {
        mTunnel = tunnel;
        mGameApplication = application;
    }

    // 打开魔盒
    @GBridgeMethod(callName = "showMagicBox")
    public void showMagicBox() {
        SdkLog.i("SdkInteraction", "showMagicBox");
        IDebugService debugService = ComponentsHelper.getComponent(IDebugService.class);
        // Passing true shows the icon. hideMagicBox uses the same method with false rather than a
        // separate hide call.
        debugService.showDebugFloatIcon(true);
    }

    // 关闭魔盒
    @GBridgeMethod(callName = "hideMagicBox")
    public void hideMagicBox() {
        SdkLog.i("SdkInteraction", "hideMagicBox");
        IDebugService debugService = ComponentsHelper.getComponent(IDebugService.class);
        debugService.showDebugFloatIcon(false);
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
