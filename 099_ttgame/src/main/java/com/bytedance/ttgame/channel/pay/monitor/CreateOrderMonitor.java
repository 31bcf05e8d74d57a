/*
 * Measures how long a create-order request takes and whether it succeeded, and sends the result to
 * two monitor sinks. beginMonitorCreateOrder starts the timer. monitorCreateOrderSuccess or
 * monitorCreateOrderFail then ends it and sends events: success sends status 0 with a duration
 * metric to the "all" service, while failure sends status 1 plus the error code to both the "all"
 * and "error" services, with no metric. Product id, open id and any error details are nested under
 * an "extra" key.
 */
package com.bytedance.ttgame.channel.pay.monitor;

import android.os.SystemClock;

import com.bytedance.a.a.a.d;
import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉起创单接口监控
 * 包含耗时、成功率
 */
public class CreateOrderMonitor {

    private static final String SERVICE_CREATE_ORDER_STATUS_ALL = "gsdk_union_create_order_status_all";
    private static final String SERVICE_CREATE_ORDER_STATUS_ERROR = "gsdk_union_create_order_status_error";

    private String mProductId;
    private String mSdkOpenId;

    /**
     * Zero means timing has not started; endMonitorCreateOrder then returns a duration of 0.
     */
    private long mBeginCreateOrderMills = 0;

    public CreateOrderMonitor(String productId,String sdkOpenId) {
        this.mProductId = productId;
        this.mSdkOpenId = sdkOpenId;
    }

    /**
     * 开始创单,开始计时
     */
    public void beginMonitorCreateOrder() {
        mBeginCreateOrderMills = SystemClock.uptimeMillis();
    }

    /**
     * 结束计时,清除计时
     * @return 耗时
     */
    public long endMonitorCreateOrder() {
        long duration = 0;
        if (mBeginCreateOrderMills > 0) {
            // Uses uptime, so time the device spends in deep sleep is not counted. For example, a
            // begin at 1000 and an end at 1350 give 350.
            duration = SystemClock.uptimeMillis() - mBeginCreateOrderMills;
        }
        // 不管结果，反正清除计时
        mBeginCreateOrderMills = 0;
        return duration;
    }

    /**
     * 拉起创单接口成功
     */
    public void monitorCreateOrderSuccess() {
        // If begin was never called, the success event reports a duration of 0.
        long duration = endMonitorCreateOrder();

        JSONObject category = new JSONObject();
        add(category, "status", 0);

        JSONObject metric = new JSONObject();
        add(metric, "duration", duration);

        JSONObject extraInfo = new JSONObject();
        add(extraInfo, "product_id", mProductId);
        add(extraInfo, "sdk_open_id", mSdkOpenId);

        sendMonitorEvent(SERVICE_CREATE_ORDER_STATUS_ALL, category, metric,generateFinalExtra(extraInfo));
    }

    /**
     * 拉起创单接口失败
     */
    public void monitorCreateOrderFail(int errorCode,String errorMsg) {
        // The duration is discarded, but the call still resets the timer so a later attempt starts
        // clean.
        endMonitorCreateOrder();

        JSONObject category = new JSONObject();
        add(category, "status", 1);
        add(category, "error_code", errorCode);


        JSONObject extraInfo = new JSONObject();
        add(extraInfo, "product_id", mProductId);
        add(extraInfo, "sdk_open_id", mSdkOpenId);
        add(extraInfo, "error_code", errorCode);
        add(extraInfo, "error_msg", errorMsg);

        // The same extra object and category are sent with both failure events.
        JSONObject finalExtra = generateFinalExtra(extraInfo);
        // 总的状态
        sendMonitorEvent(SERVICE_CREATE_ORDER_STATUS_ALL, category, null,finalExtra);
        // 失败状态详情
        sendMonitorEvent(SERVICE_CREATE_ORDER_STATUS_ERROR, category, null, finalExtra);
    }

    private void sendMonitorEvent(String type,JSONObject category,JSONObject metric,JSONObject extra) {
        // Each event goes to d.b first and then to SdkMonitorManager, with identical arguments.
        d.b(type, category, metric, extra);

        // gsdk接口
        SdkMonitorManager.INSTANCE.monitorEvent(type, category, metric, extra);
    }

    /**
     * A JSONException is only printed, so the key is simply missing from the object.
     */
    public static void add(JSONObject object, String key, long value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void add(JSONObject object, String key, String value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null extraInfo yields an empty object rather than null.
     */
    public static JSONObject generateFinalExtra(JSONObject extraInfo) {
        JSONObject extra = new JSONObject();
        try {
            if (null != extraInfo) {
                extra.put("extra", extraInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extra;
    }
}
