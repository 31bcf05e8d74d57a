/*
 * Times one Google Play payment and reports success, user cancel or failure as monitor events,
 * tagged with the product and order ids given at construction. beginMonitorGooglePay starts the
 * uptime timer, and each monitor method ends it. Each method builds status and extra JSON with the
 * add and generateFinalExtra helpers inherited from BaseMonitor. The event is then sent to both
 * CommonMonitor and ISdkMonitorLogService.
 */
package com.bytedance.ttgame.channel.pay.monitor;

import android.os.SystemClock;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import g.wrapper_commonmonitor.CommonMonitor;

import org.json.JSONObject;

/**
 * Google应用付费 sdk 监控上报
 * 正常情况：支付成功、用户支付取消
 * 异常情况：支付失败（接入Google支付sdk 相关失败）
 */
public class GooglePayMonitor extends BaseMonitor{

    /*
     * 谷歌应用付费 -- 状态
     */
    private static final String SERVICE_GOOGLE_PAY_STATUS_ALL = "gsdk_google_pay_status_all";
    private static final String SERVICE_GOOGLE_PAY_STATUS_ERROR = "gsdk_google_pay_status_error";


    /**
     * 0 means not timing, and ending resets it, so each begin is measured at most once.
     */
    private long mBeginGooglePayMills = 0;
    private String mProductId;
    private String mOrderId;

    public GooglePayMonitor(String productId, String orderId) {
        mProductId = productId;
        mOrderId = orderId;
    }

    public void beginMonitorGooglePay() {
        mBeginGooglePayMills = SystemClock.uptimeMillis();
    }

    /**
     * Returns the uptime elapsed since begin, or 0 if no begin is pending. For example, begin at
     * 5000 and end at 8200 returns 3200.
     */
    public long endMonitorGooglePay() {
        long duration = 0;
        if (mBeginGooglePayMills > 0) {
            duration = SystemClock.uptimeMillis() - mBeginGooglePayMills;
        }
        mBeginGooglePayMills = 0;
        return duration;
    }

    public void monitorGooglePaySuccess() {
        long duration = endMonitorGooglePay();

        JSONObject status = new JSONObject();
        // Status codes here are 0 for success, 1 for failure and 2 for user cancel, and only
        // success carries the duration metric.
        add(status, "status", 0);

        JSONObject metric = new JSONObject();
        add(metric, "duration", duration);

        JSONObject tempExtra = new JSONObject();
        add(tempExtra, "product_id", mProductId);
        add(tempExtra, "order_id", mOrderId);
        JSONObject finalExtra = generateFinalExtra(tempExtra);
        sendMonitorEvent(SERVICE_GOOGLE_PAY_STATUS_ALL, status, metric, finalExtra);
    }

    public void monitorGooglePayCancel() {
        endMonitorGooglePay();

        JSONObject status = new JSONObject();
        add(status, "status", 2);

        JSONObject tempExtra = new JSONObject();
        add(tempExtra, "product_id", mProductId);
        add(tempExtra, "order_id", mOrderId);
        JSONObject finalExtra = generateFinalExtra(tempExtra);
        // A cancel is reported to the all-status service only, not to the error service.
        sendMonitorEvent(SERVICE_GOOGLE_PAY_STATUS_ALL, status, null, finalExtra);
    }

    public void monitorGooglePayFail(int errorCode, String errorMsg) {
        endMonitorGooglePay();

        JSONObject status = new JSONObject();
        add(status, "status", 1);
        add(status, "error_code", errorCode);

        JSONObject tempExtra = new JSONObject();
        add(tempExtra, "product_id", mProductId);
        add(tempExtra, "order_id", mOrderId);
        add(tempExtra, "error_code", errorCode);
        add(tempExtra, "error_msg", errorMsg);
        JSONObject finalExtra = generateFinalExtra(tempExtra);
        sendMonitorEvent(SERVICE_GOOGLE_PAY_STATUS_ALL, status, null, finalExtra);
        // Failures go to both services with identical status and extra, so the error service
        // receives only status 1 events from this class.
        sendMonitorEvent(SERVICE_GOOGLE_PAY_STATUS_ERROR, status, null, finalExtra);
    }

    private void sendMonitorEvent(String serviceName, JSONObject status, JSONObject metric, JSONObject extra) {
        CommonMonitor.monitorEvent(serviceName, status, metric, extra);
        ISdkMonitorLogService service = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        service.monitorEvent(serviceName, status, metric, extra);
    }
}
