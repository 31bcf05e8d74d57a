/*
 * Builds a JSON object for each upgrade event and passes it to the SDK core's sendLog under a
 * fixed event name: check start, check finish, quit, download start and download finish. Each
 * method catches JSONException, prints it, and still sends whatever keys were added before the
 * failure.
 */
package optional.upgrade;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 强更流程的埋点上报
 */
public class UpgradeLogger {
    private static final String CHECK_START_EVENT = "update_check_start";
    private static final String CHECK_FINISH_EVENT = "update_check_finish";
    private static final String QUIT_EVENT = "update_quit";
    private static final String DOWNLOAD_START_EVENT = "update_download_start";
    private static final String DOWNLOAD_FINISH_EVENT = "update_download_finsh";

    /**
     * logQuit(true) sends "2" and logQuit(false) sends "1". In this module, dismissing the default
     * dialog sends "2", and confirming an optional update sends "1".
     */
    private static final String STAY_FLAG = "1";
    private static final String CONTINUE_FLAG = "2";

    public static void logCheckStart(String version) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("package_version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkCoreData.getInstance().sendLog(CHECK_START_EVENT, jsonObject);
    }

    /**
     * JSONObject.put removes the key when the value is null, so the unset UpgradeStats fields are
     * left out; a success record carries no error keys.
     */
    public static void logCheckFinish(UpgradeStats model) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("package_version", model.getPackageVersion());
            jsonObject.put("target_package_version", model.getTargetPackageVersion());
            jsonObject.put("url", model.getUrl());
            // The values are UpgradeChecker's constants: is_success is 1 or 0, update_check_result
            // is 1 only when an update was found, and duration is in milliseconds.
            jsonObject.put("is_success", model.getIsSuccess());
            jsonObject.put("error_code", model.getErrorCode());
            jsonObject.put("error_msg", model.getErrorMsg());
            jsonObject.put("error_times", model.getErrorTimes());
            jsonObject.put("error_code", model.getErrorCode());
            jsonObject.put("update_check_result", model.getUpdateCheckResult());
            jsonObject.put("duration", model.getDuration());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkCoreData.getInstance().sendLog(CHECK_FINISH_EVENT, jsonObject);
    }

    public static void logQuit(boolean isContinue) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_continue", isContinue ? CONTINUE_FLAG : STAY_FLAG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkCoreData.getInstance().sendLog(QUIT_EVENT, jsonObject);
    }

    /**
     * urlType is sent here as a string, unlike the int kept in the check results.
     */
    public static void logDownloadStart(String srcVersion, String dstVersion, String url, String urlType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("package_version", srcVersion);
            jsonObject.put("target_package_version", dstVersion);
            jsonObject.put("url", url);
            jsonObject.put("url_type", urlType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkCoreData.getInstance().sendLog(DOWNLOAD_START_EVENT, jsonObject);
    }

    /**
     * DownloadResult supplies the values; the keys match the download-start event, plus outcome,
     * duration and error fields.
     */
    public static void logDownloadFinish(DownloadResult result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("package_version", result.getPackageVersion());
            jsonObject.put("target_package_version", result.getTargetPackageVersion());
            jsonObject.put("url", result.getUrl());
            jsonObject.put("url_type", result.getUrlType());
            jsonObject.put("is_success", result.getIsSuccess());
            jsonObject.put("duration", result.getDuration());
            jsonObject.put("error_code", result.getErrorCode());
            jsonObject.put("error_msg", result.getErrorMsg());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkCoreData.getInstance().sendLog(DOWNLOAD_FINISH_EVENT, jsonObject);
    }
}
