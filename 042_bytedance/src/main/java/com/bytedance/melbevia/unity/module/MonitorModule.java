/*
 * Forwards trace, span, thread-count and current-collection calls from the game side to the
 * IMonitorService component, passing every bridge argument through unchanged. The module keeps no
 * state, and each method looks the service up again through ComponentsHelper. Any pairing of start
 * and end calls, such as startSpan and endSpan with the same moduleName and taskName, is therefore
 * matched inside the service, not here.
 */
package com.bytedance.melbevia.unity.module;

import com.bytedance.melbevia.module.monitor.api.IMonitorService;
import com.bytedance.melbevia.unity.plugin.ComponentsHelper;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

public class MonitorModule implements BaseModule {

    @UNBridgeMethod(callName = "startTrace")
    public void startTrace() {
        // The lookup happens per call; nothing is cached between startTrace and the later span or
        // end calls.
        IMonitorService monitorService = ComponentsHelper.getComponent(IMonitorService.class);
        monitorService.startTrace();
    }

    @UNBridgeMethod(callName = "startSpan")
    public void startSpan(@UNBridgeParam("moduleName") String moduleName,
                          @UNBridgeParam("taskName") String taskName) {
        IMonitorService monitorService = ComponentsHelper.getComponent(IMonitorService.class);
        // moduleName and taskName go through as given; endSpan takes the same pair.
        monitorService.startSpan(moduleName, taskName);
    }

    @UNBridgeMethod(callName = "endSpan")
    public void endSpan(@UNBridgeParam("moduleName") String moduleName,
                        @UNBridgeParam("taskName") String taskName) {
        IMonitorService monitorService = ComponentsHelper.getComponent(IMonitorService.class);
        monitorService.endSpan(moduleName, taskName);
    }

    @UNBridgeMethod(callName = "endTrace")
    public void endTrace(@UNBridgeParam("launchTag") String launchMode,
                         @UNBridgeParam("endActivityName") String endActivityName,
                         @UNBridgeParam("maxTimeMs") long maxTimeMs) {
        // The bridge key launchTag arrives here as launchMode, and maxTimeMs is forwarded as a
        // long without any range check in this method.
        IMonitorService monitorService = ComponentsHelper.getComponent(IMonitorService.class);
        monitorService.endTrace(launchMode, endActivityName, maxTimeMs);
    }

    @UNBridgeMethod(callName = "cancelTrace")
    public void cancelTrace() {
        IMonitorService monitorService = ComponentsHelper.getComponent(IMonitorService.class);
        monitorService.cancelTrace();
    }

    @UNBridgeMethod(callName = "reportThreadCount")
    public void reportThreadCount(@UNBridgeParam("scene") String scene) {
        IMonitorService monitorService = ComponentsHelper.getComponent(IMonitorService.class);
        // The scene string is the only argument; startCollectCurrent and stopCollectCurrent each
        // take one scene as well.
        monitorService.reportThreadCount(scene);
    }

    @UNBridgeMethod(callName = "startCollectCurrent")
    public void startCollectCurrent(@UNBridgeParam("scene") String scene) {
        IMonitorService monitorService = ComponentsHelper.getComponent(IMonitorService.class);
        monitorService.startCollectCurrent(scene);
    }

    @UNBridgeMethod(callName = "stopCollectCurrent")
    public void stopCollectCurrent(@UNBridgeParam("scene") String scene) {
        IMonitorService monitorService = ComponentsHelper.getComponent(IMonitorService.class);
        monitorService.stopCollectCurrent(scene);
    }
}
