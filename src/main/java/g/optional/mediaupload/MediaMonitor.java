package g.optional.mediaupload;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONObject;

/**
 * The media upload module's monitor: the status (0 success, 1 failure) of one of its services.
 */
public class MediaMonitor {

    public static void monitorStatus(String serviceName, int status) {
        monitorStatus(serviceName, status, null);
    }

    static void monitorStatus(String serviceName, int status, JSONObject attachInfo) {
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .monitorStatusRate(serviceName, status, attachInfo);
    }
}
