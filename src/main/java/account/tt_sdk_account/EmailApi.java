/*
 * Declares two calls returning LiveData results: one sends a code to an email address, the other
 * binds the email with that code.
 */
package account.tt_sdk_account;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public interface EmailApi {

    LiveData<Resource<UserInfoResponse>> sendEmailCode(String email);

    LiveData<Resource<UserInfoResponse>> bindEmail(String code);
}
