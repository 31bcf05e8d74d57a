package com.bytedance.melbevia.module.gpm.api;

import com.bytedance.melbevia.framework.module.spi.IService;

/**
 * Game performance monitoring.
 */
public interface IGPMMonitorService extends IService {

    /** The graphic level that suits the device with this GPU model. */
    int requestGraphicLevel(String gpuModel);
}
