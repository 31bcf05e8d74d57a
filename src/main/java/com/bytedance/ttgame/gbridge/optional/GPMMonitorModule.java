/*
 * Forwards a GPU model name from the game to the GPM monitor component and returns the graphic
 * level it computes as a synchronous bridge result. The component is fetched through
 * ComponentsHelper on each call.
 */
package com.bytedance.ttgame.gbridge.optional;

import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.melbevia.module.gpm.api.IGPMMonitorService;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;

/**
 * Exposes the graphic level query to the game as a synchronous bridge call.
 */
public class GPMMonitorModule implements BaseModule{

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }

    public GPMMonitorModule(String tunnel, IApplicationProvider application) {
        mTunnel = tunnel;
        this.mGameApplication = application;
    }

    private String mTunnel;
    private IApplicationProvider mGameApplication;
    private IGPMMonitorService service;

    @GBridgeMethod(callName = "requestGraphicLevel", sync = true)
    public int requestGraphicLevel(@GBridgeParam("gpuModel") String gpuModel) {
        // The field is overwritten on every request, so it only ever holds the most recent lookup.
        service = ComponentsHelper.getComponent(IGPMMonitorService.class);
        int level = service.requestGraphicLevel(gpuModel);
        return level;
    }
}
