/*
 * Bridge module for synchronous A/B-test calls. It registers an experiment and reads its value
 * through IABTestService, and reports back to the bridge the tunnel name it was built with.
 */
package com.bytedance.ttgame.gbridge.module;

import com.bytedance.ttgame.module.abtest.api.IABTestService;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;

import org.json.JSONObject;

public class ABTestModule implements BaseModule {
    private final String mTunnel;

    public ABTestModule(String tunnel) {
        mTunnel = tunnel;
    }


    /**
     * Declared sync, so its return value is the reply. It returns true after the service call no
     * matter what the service does. Keys key, description, ower and defaultValue read as "" when
     * absent.
     */
    @GBridgeMethod(callName = "requestRegisterExperiment", sync = true)
    public boolean registerExperiment(@GBridgeParam("data") JSONObject data) {
        SdkLog.i("SdkInteraction", "registerExperiment");
        String key = data.optString("key");
        String description = data.optString("description");
        String ower = data.optString("ower");
        String defaultValue = data.optString("defaultValue");
        IABTestService service = ComponentsHelper.getComponent(IABTestService.class);
        service.registerExperiment(key, description, ower, defaultValue);
        return true;
    }

    @GBridgeMethod(callName = "requestGetExperiment", sync = true)
    public String getExperimentValue(@GBridgeParam("key") String key) {
        SdkLog.i("SdkInteraction", "getExperimentValue");
        IABTestService service = ComponentsHelper.getComponent(IABTestService.class);
        return service.getExperimentValue(key);
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
