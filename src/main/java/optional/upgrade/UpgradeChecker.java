/*
 * Wraps one upgrade request with statistics. It logs a check-start event and asks UpgradeFetcher
 * for the update. It then fills an UpgradeStats record from whichever outcome arrives, logs that
 * record as a check-finish event, and only then forwards the same outcome to the callback.
 * setCallback must come before checkUpgrade, since each outcome calls the callback without a null
 * check.
 */
package optional.upgrade;

import android.content.Context;
import android.os.SystemClock;

import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;

/**
 * 检查强制更新并上报检查结果
 * 单纯请求接口交由UpgradeFetcher去执行
 */
public class UpgradeChecker {
    /**
     * is_success and update_check_result share the values 1 and 0; a no-update answer counts as a
     * successful request with an unfinished check.
     */
    private static final int SUCCESS_VALUE = 1;
    private static final int FAILURE_VALUE = 0;
    private static final int FINISHED_VALUE = 1;
    private static final int UNFINISHED_VALUE = 0;

    private UpgradeCallback callback;

    public void setCallback(UpgradeCallback callback) {
        this.callback = callback;
    }

    public void checkUpgrade(Context context, String channel, String appId, String version) {
        UpgradeLogger.logCheckStart(version);
        // uptimeMillis is monotonic, so wall-clock changes do not skew the duration; a check
        // taking 1234 ms logs duration 1234.
        long startTime = SystemClock.uptimeMillis();
        final UpgradeStats model = new UpgradeStats();
        model.setPackageVersion(version);
        UpgradeFetcher.getInstance().requestUpgrade(context, channel, appId, version, new UpgradeCallback() {
            @Override
            public void onSuccess(UpgradeCheckResponse.Data data) {
                model.setTargetPackageVersion(data.version);
                model.setUrl(data.url);
                model.setIsSuccess(SUCCESS_VALUE);
                model.setUpdateCheckResult(FINISHED_VALUE);
                model.setDuration((int) (SystemClock.uptimeMillis() - startTime));
                UpgradeLogger.logCheckFinish(model);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure() {
                model.setIsSuccess(SUCCESS_VALUE);
                model.setDuration((int) (SystemClock.uptimeMillis() - startTime));
                model.setUpdateCheckResult(UNFINISHED_VALUE);
                UpgradeLogger.logCheckFinish(model);
                callback.onFailure();
            }

            @Override
            public void onError(int code, String message, int retryTimes) {
                // Only the error path fills the error fields; the other outcomes leave them null
                // in the logged record.
                model.setIsSuccess(FAILURE_VALUE);
                model.setDuration((int) (SystemClock.uptimeMillis() - startTime));
                model.setErrorCode(code);
                model.setErrorMsg(message);
                model.setErrorTimes(retryTimes);
                model.setUpdateCheckResult(UNFINISHED_VALUE);
                UpgradeLogger.logCheckFinish(model);
                callback.onError(code, message, retryTimes);
            }
        });
    }
}
