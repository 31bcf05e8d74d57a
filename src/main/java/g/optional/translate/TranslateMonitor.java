package g.optional.translate;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The translate module's monitor: the status of each call (0 success, 1 failure with its code and
 * message).
 */
public class TranslateMonitor {

    public static final TranslateMonitor INSTANCE = new TranslateMonitor();

    private static final String SERVICE_NAME = "gsdk_translate_status";

    public void monitorStatus(int status) {
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .monitorStatusRate(SERVICE_NAME, status, null);
    }

    public void monitorStatus(int status, int code, String message) {
        JSONObject attachInfo = new JSONObject();
        try {
            attachInfo.put("error_code", code);
            attachInfo.put("error_msg", message);
        } catch (JSONException e) {
            // put fails only for a non-finite number
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .monitorStatusRate(SERVICE_NAME, status, attachInfo);
    }
}
