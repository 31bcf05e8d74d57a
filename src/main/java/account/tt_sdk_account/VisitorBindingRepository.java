/*
 * Binds the current visitor to another account type. bindVisitor sends user_type to
 * MobileBindVisitorApi through a NetworkOnlyBoundResource and returns its LiveData. The Retrofit
 * instance is created once per repository, for ChannelConstants.BSDK_SERVER_URL.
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
import com.bytedance.ttgame.sdk.module.account.api.MobileBindVisitorApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;

public class VisitorBindingRepository implements VisitorBindingSource {

    private IRetrofit retrofit;

    public VisitorBindingRepository() {
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL);
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> bindVisitor(final int userType) {


        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // The API proxy and query map are rebuilt each time the call is created, and
                // user_type is the only field sent.
                MobileBindVisitorApi bindVisitorApi = retrofit.create(MobileBindVisitorApi.class);
                HashMap queryMap = new HashMap();
                queryMap.put("user_type", userType);
                return bindVisitorApi.bindVisitor(true,queryMap);
            }
        }.asLiveData();
    }
}
