/*
 * Builds module loggers that share this service's debug switch, and passes monitor events, common
 * logs, API errors and SLA records on to SdkMonitor mostly unchanged. Only
 * monitorStatusAndDuration reshapes its input, folding the status code into a copy of the
 * categories.
 */
package com.bytedance.ttgame.main.internal.sdkmonitor;

import android.content.Context;

import com.bytedance.apm.SdkMonitor;
import com.bytedance.melbevia.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ISdkMonitorLogService: the SDK's monitor logs, handed to the monitoring service (SdkMonitor);
 * module loggers on Timber.
 */
public class SdkMonitorLogService implements ISdkMonitorLogService {
    /**
     * Three states: true or false fixes whether module loggers write debug and info lines; null
     * defers to the SDK config.
     */
    private volatile Boolean moduleLoggerDebug;

    @Override
    public IModuleLogger newModuleLogger(String prefix) {
        return new ModuleLogger(prefix, this);
    }

    /** null: module loggers follow the SDK config's debug switch. */
    @Override
    public void setModuleLoggerDebug(Boolean debug) {
        moduleLoggerDebug = debug;
    }

    boolean isModuleLoggerDebug() {
        // Read once into a local so the null check and the unboxing see the same value, even if
        // another thread sets it between them.
        Boolean debug = moduleLoggerDebug;
        if (debug != null) {
            return debug;
        }
        SdkConfig config = ModuleManager.INSTANCE.getSdkConfig();
        // With no SDK config yet, debug and info lines are dropped.
        return config != null && config.mIsDebug;
    }

    @Override
    public void initMonitor(Context context, String host, SdkConfig config, Map<String, String> commonParams, DataProvider provider) {
        SdkMonitor.init(context, host, commonParams);
    }

    /** The status goes with the categories, as the monitoring service files it. */
    @Override
    public void monitorStatusAndDuration(String eventName, int statusCode, JSONObject categories, JSONObject metric) {
        JSONObject category;
        try {
            // The categories are copied through their JSON text so the caller's object is left as
            // it was, and the status key replaces any status already there. Example: categories
            // {"a":1} with status 200 give {"a":1,"status":200}, sent with the metric as given and
            // no extra.
            category = categories != null ? new JSONObject(categories.toString()) : new JSONObject();
            category.put("status", statusCode);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        SdkMonitor.monitorEvent(eventName, category, metric, null);
    }

    @Override
    public void monitorCommonLog(String logName, JSONObject extra) {
        SdkMonitor.monitorCommonLog(logName, extra);
    }

    @Override
    public void monitorEvent(String eventName, JSONObject categories, JSONObject metrics, JSONObject extra) {
        SdkMonitor.monitorEvent(eventName, categories, metrics, extra);
    }

    @Override
    public Boolean getLogTypeSwitch(String logType) {
        return SdkMonitor.getLogTypeSwitch(logType);
    }

    @Override
    public void monitorApiError(long startTime, long duration, String url, String method, String msg, int errCode, JSONObject logInfo) {
        SdkMonitor.monitorApiError(startTime, duration, url, method, msg, errCode, logInfo);
    }

    @Override
    public void monitorSLA(long startTime, long duration, String msg, String service, String url, int errCode, JSONObject logInfo) {
        SdkMonitor.monitorSLA(startTime, duration, msg, service, url, errCode, logInfo);
    }
}
