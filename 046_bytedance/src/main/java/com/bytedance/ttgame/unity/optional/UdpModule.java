package com.bytedance.ttgame.unity.optional;

import com.bytedance.melbevia.module.udp.api.IUdpService;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

/**
 * Forwards the three UDP scene-test calls from Unity to the UDP service.
 */
public class UdpModule implements BaseModule {

    private GameApplication app;

    static public final String Initialize = "initAndStartUDPCommonTest";
    static public final String StartManually = "startUDPSceneTest";
    static public final String EndManually = "endUDPSceneTest";

    private IUdpService service;

    public UdpModule(GameApplication activity) {
        this.app = activity;
        SdkLog.i("SdkInteraction", "UdpModule()");
        // The field has no initializer, so it is always null here and the lookup always runs.
        if (service == null) {
            service = ComponentsHelper.getComponent(IUdpService.class);
        }
    }

    @UNBridgeMethod(callName = Initialize)
    public void init() {
        SdkLog.i("SdkInteraction", "UdpModule init.");
        // Every entry point repeats the lookup, so a null from an earlier lookup is retried before
        // use.
        if (service == null) {
            service = ComponentsHelper.getComponent(IUdpService.class);
        }
        service.init();
    }

    @UNBridgeMethod(callName = StartManually)
    public void startManually(@UNBridgeParam(value = "ip") String ip, @UNBridgeParam(value = "battleID") String battleID) {
        SdkLog.i("SdkInteraction", "startManually");
        if (service == null) {
            service = ComponentsHelper.getComponent(IUdpService.class);
        }
        service.startManually(ip, battleID);
    }

    @UNBridgeMethod(callName = EndManually)
    public void endManually() {
        SdkLog.i("SdkInteraction", "endManually");
        if (service == null) {
            service = ComponentsHelper.getComponent(IUdpService.class);
        }
        service.endManually();
    }

}
