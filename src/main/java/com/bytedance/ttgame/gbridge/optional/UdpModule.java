/*
 * Bridge module on a given tunnel that forwards three game calls to the IUdpService component:
 * initialize, start a scene test for an ip and battleID, and end it. The service is fetched in the
 * constructor and fetched again by any call that finds the field still null.
 */
package com.bytedance.ttgame.gbridge.optional;

import com.bytedance.melbevia.module.udp.api.IUdpService;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;

public class UdpModule implements BaseModule {
    private final String mTunnel;

    private IApplicationProvider app;

    static public final String Initialize = "initAndStartUDPCommonTest";
    static public final String StartManually = "startUDPSceneTest";
    static public final String EndManually = "endUDPSceneTest";

    private IUdpService service;

    public UdpModule(String tunnel, IApplicationProvider activity) {
        mTunnel = tunnel;
        this.app = activity;
        SdkLog.i("SdkInteraction", "UdpModule()");
        if (service == null) {
            service = ComponentsHelper.getComponent(IUdpService.class);
        }
    }

    @GBridgeMethod(callName = Initialize)
    public void init() {
        SdkLog.i("SdkInteraction", "UdpModule init.");
        // Repeating the lookup here lets a service that was unavailable when the module was built
        // be used later; if it is still null, the call below throws NullPointerException.
        if (service == null) {
            service = ComponentsHelper.getComponent(IUdpService.class);
        }
        service.init();
    }

    @GBridgeMethod(callName = StartManually)
    public void startManually(@GBridgeParam(value = "ip") String ip, @GBridgeParam(value = "battleID") String battleID) {
        SdkLog.i("SdkInteraction", "startManually");
        if (service == null) {
            service = ComponentsHelper.getComponent(IUdpService.class);
        }
        service.startManually(ip, battleID);
    }

    @GBridgeMethod(callName = EndManually)
    public void endManually() {
        SdkLog.i("SdkInteraction", "endManually");
        if (service == null) {
            service = ComponentsHelper.getComponent(IUdpService.class);
        }
        service.endManually();
    }

    @Override
    public String getBridgeTunnel() {
        // Returns the tunnel string given to the constructor, unchanged.
        return mTunnel;
    }
}
