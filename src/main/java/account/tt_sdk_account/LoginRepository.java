/*
 * Contract for login network calls and for saving the logged-in account locally. Each network
 * method returns LiveData of a Resource that wraps the server response, so callers observe the
 * result instead of waiting for it.
 */
package account.tt_sdk_account;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;

import java.util.HashMap;

public interface LoginRepository {
    /**
     * isCreate and the optional stored user data shape the visitor login request.
     */
    LiveData<Resource<UserInfoResponse>> visitorLogin(boolean isCreate, UserInfoData userInfoData);

    void saveLoginAccount(UserInfoData accountInfo);

    LiveData<Resource<UserInfoResponse>> accountLogin(HashMap<String, Object> queryMap);

    LiveData<Resource<UserInfoResponse>> accountLoginCn(HashMap<String, Object> queryMap);

    LiveData<Resource<VisitorStatusResponse>> visitorStatus();
}
