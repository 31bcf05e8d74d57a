package optional.upgrade;

import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;

/**
 * The outcome of one upgrade check: an upgrade to offer, none (the server answered but offers
 * nothing), or an error (code and message; errorTimes counts the retried failures).
 */
public interface UpgradeCallback {

    void onSuccess(UpgradeCheckResponse.Data data);

    void onFailure();

    void onError(int errorCode, String errorMsg, int errorTimes);

    /**
     * An error that was not retried.
     */
    default void onError(int errorCode, String errorMsg) {
        onError(errorCode, errorMsg, 0);
    }
}
