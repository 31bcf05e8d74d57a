package com.bytedance.ttgame.sdk.module.core.internal.monitor;

import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONObject;

/**
 * Static access to the monitor log of the reporter a module was given at its init (the SDK's
 * internal service, SubModuleContext.getEventReporter). Until then events go nowhere.
 */
public final class MonitorManager {
    private static volatile IMainInternalService sEventReporter;

    private MonitorManager() {
    }

    public static void init(IMainInternalService eventReporter) {
        sEventReporter = eventReporter;
    }

    public static void monitorEvent(String event, JSONObject category, JSONObject metric, JSONObject extra) {
        IMainInternalService reporter = sEventReporter;
        if (reporter != null) {
            reporter.monitorEvent(event, category, metric, extra);
        }
    }
}
