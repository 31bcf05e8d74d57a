/*
 * Gives the game bridge methods that pass trace, span, thread-count and current-collection calls
 * through to the monitor service. Each method looks up the service again and forwards its
 * arguments unchanged, so this class checks no call order, such as a span coming before a trace
 * starts. It also does no input checking and no logging. Apart from the tunnel it holds no state,
 * so all tracking of open traces and spans lives in the service.
 */
package com.bytedance.ttgame.gbridge.module;

import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.module.monitor.api.IMonitorService;

public class MonitorModule implements BaseModule {
    private String mTunnel;

    public MonitorModule(String tunnel) {
        mTunnel = tunnel;
    }

    @GBridgeMethod(callName = "startTrace")
    public void startTrace() {
        IMonitorService monitorService = ComponentsHelper.getComponent(IMonitorService.class);
        monitorService.startTrace();
    }

    /**
     * A span is named by the moduleName and taskName pair, and endSpan forwards the same two
     * strings.
     */
    @GBridgeMethod(callName = "startSpan")
    public void startSpan(@GBridgeParam("moduleName") String moduleName, @GBridgeParam("taskName") String taskName) {
        IMonitorService monitorService = ComponentsHelper.getComponent(IMonitorService.class);
        monitorService.startSpan(moduleName, taskName);
    }

    @GBridgeMethod(callName = "endSpan")
    public void endSpan(@GBridgeParam("moduleName") String moduleName, @GBridgeParam("taskName") String taskName) {
        IMonitorService monitorService = ComponentsHelper.getComponent(IMonitorService.class);
        monitorService.endSpan(moduleName, taskName);
    }

    @GBridgeMethod(callName = "endTrace")
    public void endTrace(@GBridgeParam("launchTag") String launchTag, @GBridgeParam("endActivityName") String endActivityName, @GBridgeParam("maxTimeMs") long maxTimeMs) {
        IMonitorService monitorService = ComponentsHelper.getComponent(IMonitorService.class);
        monitorService.endTrace(launchTag, endActivityName, maxTimeMs);
    }

    @GBridgeMethod(callName = "cancelTrace")
    public void cancelTrace() {
        IMonitorService monitorService = ComponentsHelper.getComponent(IMonitorService.class);
        monitorService.cancelTrace();
    }

    @GBridgeMethod(callName = "reportThreadCount")
    public void reportThreadCount(@GBridgeParam("scene") String scene) {
        IMonitorService monitorService = ComponentsHelper.getComponent(IMonitorService.class);
        monitorService.reportThreadCount(scene);
    }

    /**
     * Collection is keyed by the scene string, and stopCollectCurrent forwards a scene in the same
     * way.
     */
    @GBridgeMethod(callName = "startCollectCurrent")
    public void startCollectCurrent(@GBridgeParam("scene") String scene) {
        IMonitorService monitorService = ComponentsHelper.getComponent(IMonitorService.class);
        monitorService.startCollectCurrent(scene);
    }

    @GBridgeMethod(callName = "stopCollectCurrent")
    public void stopCollectCurrent(@GBridgeParam("scene") String scene) {
        IMonitorService monitorService = ComponentsHelper.getComponent(IMonitorService.class);
        monitorService.stopCollectCurrent(scene);
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
