/*
 * Declares the monitoring log service, which makes prefixed module loggers and reports events,
 * common logs, status with duration, API errors and SLA records. initMonitor receives the host,
 * SDK config, common parameters and a DataProvider, and getLogTypeSwitch reports whether a log
 * type is on. Because it returns a Boolean object, callers should allow for null.
 */
package com.bytedance.ttgame.main.internal.sdkmonitor;

import android.content.Context;

import com.bytedance.melbevia.core.SdkConfig;
import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.ttgame.framework.module.spi.annotation.InternalApi;

import java.util.Map;

import org.json.JSONObject;

@InternalApi
public interface ISdkMonitorLogService extends IService {

    IModuleLogger newModuleLogger(String prefix);

    void setModuleLoggerDebug(Boolean debug);

    /**
     * The DataProvider passed here is how the monitor gets the current session id when it needs
     * one, without holding it itself.
     */
    void initMonitor(Context context, String host, SdkConfig config, Map<String, String> commonParams, DataProvider provider);

    void monitorStatusAndDuration(String eventName, int statusCode, JSONObject categories, JSONObject metric);

    void monitorCommonLog(String logName, JSONObject extra);

    void monitorEvent(String eventName, JSONObject categories, JSONObject metrics, JSONObject extra);

    Boolean getLogTypeSwitch(String logType);

    void monitorApiError(long startTime, long duration, String url, String method, String msg, int errCode, JSONObject logInfo);

    void monitorSLA(long startTime, long duration, String msg, String service, String url, int errCode, JSONObject logInfo);

    /**
     * Lets the monitor ask its caller for the session id instead of storing one, so the id can
     * change between reports.
     */
    interface DataProvider {
        /**
         * @return 当前会话id
         */
        String provideSessionId();
    }

}
