/*
 * Builds TTUserInfoResult objects for callers and refreshes identity-related SDK config when the
 * user changes.
 */
package account.tt_sdk_account;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public class UserInfoConverter {
    /**
     * data is taken from AccountManager's current user, not from response; only code and message
     * are copied from response.
     */
    public TTUserInfoResult convertToTTUserInfo(UserInfoResponse response) {
        TTUserInfoResult result = new TTUserInfoResult();
        result.data = AccountManager.getInstance().getTTUserInfo();
        result.code = response.code;
        result.message = response.message;
        return result;
    }

    /**
     * Error results carry an empty TTUserInfo rather than null data.
     */
    public TTUserInfoResult errorData(int code, String message) {
        TTUserInfoResult result = new TTUserInfoResult();
        result.data = new TTUserInfo();
        result.code = code;
        result.message = message;
        return result;
    }

    /**
     * Sets or resets the stored user id, then updates the app log custom headers in both cases so
     * they follow the change.
     */
    public void updateHeaders(UserInfoData userInfoData) {
        if (null == userInfoData) { // no user: clear the stored user info
            ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).resetUserInfo();
        } else {
            ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).setsUserId(userInfoData.userId);
        }
        ((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).appLogUpdateCustomHeaders();
    }
}
