/*
 * Answers the network layer's device questions from applog's static state: the device and install
 * ids, a wait for device setup, and applog's common query parameters added to a url. Each call
 * reads applog afresh, so nothing is cached in the agent. Custom headers are refreshed through
 * IMainInternalService, looked up at call time.
 */
package com.bytedance.ttgame.main.internal;

import android.net.Uri;

import com.bytedance.ttgame.framework.module.applog.ITeaAgent;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.NetUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * ITeaAgent on applog: what InternalServiceManager hands AppLogContext once the network is set up
 * (MainInternalService.initNet).
 */
class AppLogTeaAgent implements ITeaAgent {

    @Override
    public String getServerDeviceId() {
        return AppLog.getServerDeviceId();
    }

    @Override
    public String getInstallId() {
        return AppLog.getInstallId();
    }

    @Override
    public void getSSIDs(Map<String, String> ssids) {
        // The ids go into the caller's map under device_id and install_id, replacing any values it
        // already held for those keys.
        ssids.put("device_id", AppLog.getServerDeviceId());
        ssids.put("install_id", AppLog.getInstallId());
    }

    @Override
    public void tryWaitDeviceInit() {
        AppLog.tryWaitDeviceInit();
    }

    /** The url with applog's common parameters added to its query (those it already has stay). */
    @Override
    public String addCommonParams(String url, boolean postJson) {
        // A fresh map on each call, so parameters from one url never leak into the next.
        Map<String, String> params = new HashMap<>();
        NetUtil.putCommonParams(params, true);
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A key the url already carries keeps its own value. With "?device_id=1" in the url,
            // applog's device_id is not appended, so no key appears twice.
            if (uri.getQueryParameter(param.getKey()) == null) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build().toString();
    }

    @Override
    public void addCustomHeaders() {
        // Looked up on each call rather than held; when no main internal service is registered,
        // nothing happens.
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        if (service != null) {
            service.appLogUpdateCustomHeaders();
        }
    }
}
