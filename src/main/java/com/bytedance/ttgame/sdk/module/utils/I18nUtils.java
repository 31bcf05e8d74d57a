package com.bytedance.ttgame.sdk.module.utils;

import com.bytedance.melbevia.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;

/** Which server region the app's config names. */
public final class I18nUtils {
    /** The server region that the America hosts serve (as in ChannelConstants). */
    private static final int REGION_AMERICA = 20;

    private I18nUtils() {
    }

    /** True when the config's server_region is the America one; false before the config is read. */
    public static boolean isAmerica() {
        SdkConfig config = ModuleManager.INSTANCE.getSdkConfig();
        return config != null && config.serverRegion == REGION_AMERICA;
    }
}
