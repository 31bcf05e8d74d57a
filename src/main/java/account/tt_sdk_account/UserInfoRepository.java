/*
 * Contract for the saved-account history: load all saved accounts, delete one, and enter the game
 * again with a saved account. Each result is LiveData wrapping a Resource.
 */
package account.tt_sdk_account;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.List;

public interface UserInfoRepository {

    //加载历史账号
    LiveData<Resource<List<UserInfoData>>> loadHistoryAccounts();

    //删除单个账号
    LiveData<Resource<UserInfoData>> deleteUserAccount(UserInfoData userInfoData);

    //二次登录游戏
    LiveData<Resource<UserInfoResponse>> secondEnterGame(UserInfoData userInfoData);

}
