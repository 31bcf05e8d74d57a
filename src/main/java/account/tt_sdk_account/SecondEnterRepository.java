/*
 * Contract for logging in again with a stored account, in a regular and a Cn variant, both
 * returning observable LiveData resources.
 */
package account.tt_sdk_account;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public interface SecondEnterRepository {
    LiveData<Resource<UserInfoResponse>> secondEnterGame(UserInfoData userInfo);
    LiveData<Resource<UserInfoResponse>> secondEnterGameCn(UserInfoData userInfo);
}
