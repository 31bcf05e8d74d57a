/*
 * Bridge calls that show or hide the floating view through IFloatingService. Each call acts on
 * whatever activity GameApplication reports as current at that moment. BaseModule here comes from
 * the ttgame unity package.
 */
package com.bytedance.melbevia.unity.module;

import android.app.Activity;

import com.bytedance.ttgame.module.floating.api.IFloatingService;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.unbridge.annotation.UNBridgeMethod;

public class FloatingModule implements BaseModule {

    /**
     * Kept so the current activity is looked up on each call rather than fixed at construction.
     */
    private GameApplication mApplication;

    public FloatingModule(GameApplication application) {
        mApplication = application;
    }

    @UNBridgeMethod(callName = "requestShowFloating")
    public void showFloatingView() {
        SdkLog.i("SdkInteraction", "showFloatingView");
        // This may differ between calls, so show and hide can act on different activities if the
        // foreground changes in between.
        Activity activity = mApplication.getCurrentActivity();
        IFloatingService service = ComponentsHelper.getComponent(IFloatingService.class);
        service.showFloatingView(activity);
    }

    @UNBridgeMethod(callName = "requestHideFloating")
    public void hideFloatingView() {
        SdkLog.i("SdkInteraction", "hideFloatingView");
        Activity activity = mApplication.getCurrentActivity();
        IFloatingService service = ComponentsHelper.getComponent(IFloatingService.class);
        service.hideFloatingView(activity);
    }
}
