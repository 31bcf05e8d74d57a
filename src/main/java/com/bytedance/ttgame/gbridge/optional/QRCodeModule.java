/*
 * Offers one bridge call that opens a QR code scanner on the current activity and reports the
 * outcome later as a scanQRCodeResult event on the module's tunnel instead of as a return value.
 * The scan is started on a background executor, and the success, failure and startup-error paths
 * all send to that same event.
 */
package com.bytedance.ttgame.gbridge.optional;

import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.qrcode.api.IQRCodeService;
import com.bytedance.ttgame.module.qrcode.api.IScanResultCallback;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class QRCodeModule implements BaseModule {
    /**
     * Event name the caller listens on; the same string is used both to register and to send.
     */
    private static final String SCAN_QRCODE_RESULT_EVENT = "scanQRCodeResult";
    private String mTunnel;
    private IApplicationProvider mGameApplication;

    public QRCodeModule(String tunnel, IApplicationProvider application) {
        mTunnel = tunnel;
        mGameApplication = application;
    }

    @GBridgeMethod(callName = "requestScanQRCode")
    public void scanQRCode() {
        // One JSON object is filled by whichever path finishes: result on success, and code and
        // message on failure or when the scan cannot start.
        final JSONObject json = new JSONObject();
        // The event is registered before the task is submitted, so the bridge knows it before any
        // path can send it.
        GBridgeManager.registerEvent(mTunnel, SCAN_QRCODE_RESULT_EVENT);
        ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(3).submit(() -> {
            try {
                ComponentsHelper.<IQRCodeService>getComponent(IQRCodeService.class).scanQRCode(mGameApplication.getCurrentActivity(), new IScanResultCallback() {
                    @Override
                    public void onSuccess(@Nullable String result) {
                        BaseModule.add(json, "result", result);
                        GBridgeManager.sendEvent(mTunnel, SCAN_QRCODE_RESULT_EVENT, json);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        BaseModule.add(json, "code", errorCode);
                        BaseModule.add(json, "message", errorMsg);
                        GBridgeManager.sendEvent(mTunnel, SCAN_QRCODE_RESULT_EVENT, json);
                    }
                });
            } catch (Exception e) {
                // The scan could not be started, so the waiting caller still gets a failure event.
                BaseModule.add(json, "code", -1);
                BaseModule.add(json, "message", String.valueOf(e));
                GBridgeManager.sendEvent(mTunnel, SCAN_QRCODE_RESULT_EVENT, json);
            }
        });

    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }

}
