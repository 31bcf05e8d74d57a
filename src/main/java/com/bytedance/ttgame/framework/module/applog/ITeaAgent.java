package com.bytedance.ttgame.framework.module.applog;

import java.util.Map;

/**
 * Device and install identifiers plus common request parameters.
 */

public interface ITeaAgent {

    String getServerDeviceId();

    String getInstallId();

    /**
     * Results are written into the caller's map; nothing is returned.
     */
    void getSSIDs(Map<String, String> ssids);

    void tryWaitDeviceInit();

    String addCommonParams(String url, boolean postJson);

    void addCustomHeaders();
}
