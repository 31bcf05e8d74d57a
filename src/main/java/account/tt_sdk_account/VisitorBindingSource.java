/*
 * Contract for binding a visitor to a given user type, with the server response returned as
 * observable LiveData.
 */
package account.tt_sdk_account;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public interface VisitorBindingSource {
    LiveData<Resource<UserInfoResponse>> bindVisitor(int userType);
}
