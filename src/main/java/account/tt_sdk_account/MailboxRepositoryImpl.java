/*
 * Implements the two EmailApi calls for linking an email to the current account: sending a
 * verification code to an address, and binding with the received code. Each returns a network-only
 * bound resource. Its createCall builds a parameter map that includes the current user's token
 * from AccountManager and calls AssociatedMailboxApi on a Retrofit instance made for the SDK
 * server URL.
 */
package account.tt_sdk_account;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.account.api.AssociatedMailboxApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;
import java.util.Map;

public class MailboxRepositoryImpl implements EmailApi {

    /**
     * One Retrofit instance is created per repository, when the repository is constructed.
     */
    private final IRetrofit retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL);

    @Override
    public LiveData<Resource<UserInfoResponse>> sendEmailCode(final String email) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                Map<String, Object> params = new HashMap<>();
                params.put("email", email);
                // The token is read inside createCall, so it is whatever AccountManager holds when
                // the resource issues the request.
                params.put("token", AccountManager.getInstance().getTTUserInfo().getToken());
                return retrofit.create(AssociatedMailboxApi.class).sendEmailCode(true, params);
            }
        }.asLiveData();

    }

    @Override
    public LiveData<Resource<UserInfoResponse>> bindEmail(final String code){
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                Map<String, Object> params = new HashMap<>();
                // Binding sends only the token and the code; the email address is not part of this
                // request.
                params.put("token", AccountManager.getInstance().getTTUserInfo().getToken());
                params.put("code", code);
                return retrofit.create(AssociatedMailboxApi.class).bindEmail(true, params);
            }
        }.asLiveData();
    }

}
