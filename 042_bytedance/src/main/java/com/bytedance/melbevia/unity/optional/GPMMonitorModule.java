/*
 * Bridges one synchronous call from the game side. A GPU model string is passed to the GPM monitor
 * service, and the integer graphic level it returns goes straight back. The service is fetched
 * from ComponentsHelper on every call and kept in a field that only holds the latest lookup.
 */
package com.bytedance.melbevia.unity.optional;

import com.bytedance.melbevia.module.gpm.api.IGPMMonitorService;
import com.bytedance.melbevia.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

public class GPMMonitorModule implements BaseModule {

    private GameApplication mGameApplication;
    private IGPMMonitorService service;

    public GPMMonitorModule(GameApplication gameApplication) {
        mGameApplication = gameApplication;
    }
    @UNBridgeMethod(callName = "requestGraphicLevel", sync = true)
    public int requestGraphicLevel(@UNBridgeParam("gpuModel") String gpuModel) {
        service = ComponentsHelper.getComponent(IGPMMonitorService.class);
        int level = service.requestGraphicLevel(gpuModel);
        return level;
    }
}
