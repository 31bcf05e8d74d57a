/*
 * Times one order-creation attempt and reports its outcome as monitor events.
 * beginMonitorCreateOrder records a start time. monitorCreateOrderSuccess or
 * monitorCreateOrderFail then ends the timer and builds status, metric and extra JSON.
 * sendMonitorEvent forwards each event to both CommonMonitor and ISdkMonitorLogService. The
 * product id and sdk open id fixed at construction go into every event's extra.
 */
package com.bytedance.ttgame.channel.pay.monitor;

import android.os.SystemClock;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import g.wrapper_commonmonitor.CommonMonitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建订单流程 sdk 监控上报
 * 正常订单成功与订单失败上报
 */
public class CreateOrderMonitor {

    /*
     * 创建订单 -- 状态
     */
    private static final String SERVICE_CREATE_ORDER_STATUS_ALL = "gsdk_union_create_order_status_all";
    private static final String SERVICE_CREATE_ORDER_STATUS_ERROR = "gsdk_union_create_order_status_error";

    /**
     * 0 means no attempt is being timed, and endMonitorCreateOrder treats it as "no start" and
     * resets the field back to it.
     */
    private long mBeginCreateOrderMills = 0;
    private String mProductId;
    private String mSdkOpenId;

    public CreateOrderMonitor(String productId, String sdkOpenId) {
        mProductId = productId;
        mSdkOpenId = sdkOpenId;
    }

    public void beginMonitorCreateOrder() {
        mBeginCreateOrderMills = SystemClock.uptimeMillis();
    }

    /**
     * Returns the uptime elapsed since the begin call, which excludes deep sleep, or 0 if begin
     * was never called or the timer already ended. For example, begin at 10000 and end at 10350
     * gives 350, and a second end then gives 0.
     */
    public long endMonitorCreateOrder() {
        long duration = 0;
        if (mBeginCreateOrderMills > 0) {
            duration = SystemClock.uptimeMillis() - mBeginCreateOrderMills;
        }
        mBeginCreateOrderMills = 0;
        return duration;
    }

    public void monitorCreateOrderSuccess() {
        long duration = endMonitorCreateOrder();

        JSONObject status = new JSONObject();
        // Status 0 marks success, and only this path attaches a duration metric.
        add(status, "status", 0);

        JSONObject metric = new JSONObject();
        add(metric, "duration", duration);

        JSONObject tempExtra = new JSONObject();
        add(tempExtra, "product_id", mProductId);
        add(tempExtra, "sdk_open_id", mSdkOpenId);
        JSONObject finalExtra = generateFinalExtra(tempExtra);
        sendMonitorEvent(SERVICE_CREATE_ORDER_STATUS_ALL, status, metric, finalExtra);
    }

    public void monitorCreateOrderFail(int errorCode, String errorMsg) {
        // Called here only to reset the timer, so a failure event carries no duration.
        endMonitorCreateOrder();

        JSONObject status = new JSONObject();
        add(status, "status", 1);
        add(status, "error_code", errorCode);

        JSONObject tempExtra = new JSONObject();
        add(tempExtra, "product_id", mProductId);
        add(tempExtra, "sdk_open_id", mSdkOpenId);
        add(tempExtra, "error_code", errorCode);
        add(tempExtra, "error_msg", errorMsg);
        JSONObject finalExtra = generateFinalExtra(tempExtra);
        // A failure goes to both the all-status and the error-only service, with the same status
        // and extra.
        sendMonitorEvent(SERVICE_CREATE_ORDER_STATUS_ALL, status, null, finalExtra);
        sendMonitorEvent(SERVICE_CREATE_ORDER_STATUS_ERROR, status, null, finalExtra);
    }

    private void sendMonitorEvent(String serviceName, JSONObject status, JSONObject metric, JSONObject extra) {
        CommonMonitor.monitorEvent(serviceName, status, metric, extra);
        ISdkMonitorLogService service = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        service.monitorEvent(serviceName, status, metric, extra);
    }

    /**
     * A JSONException is printed and swallowed, so a failed put leaves the field out instead of
     * aborting the report.
     */
    public static void add(JSONObject obj, String field, long value) {
        try {
            obj.put(field, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void add(JSONObject obj, String field, String value) {
        try {
            obj.put(field, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nests the fields under a single "extra" key, and a null input yields an empty object.
     */
    public static JSONObject generateFinalExtra(JSONObject tempExtra) {
        JSONObject extra = new JSONObject();
        try {
            if (tempExtra != null) {
                extra.put("extra", tempExtra);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extra;
    }
}
