/*
 * Implements SecondEnterRepository. It sends the stored account's token, user type and user id,
 * plus login_id and ui_flag from the SDK config, to the second-login endpoints. Each request is
 * built in NetworkOnlyBoundResource.createCall on a Retrofit instance that the constructor creates
 * for ChannelConstants.BSDK_SERVER_URL.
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
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.melbevia.module.database.api.IDatabaseService;
import com.bytedance.melbevia.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;

import timber.log.Timber;

public class SecondEnterRepositoryImpl implements SecondEnterRepository {
    private final IRetrofit retrofit;
    private UserInfoDao userInfoDao;

    public SecondEnterRepositoryImpl(){
        // If getting the user DAO fails, the error is logged and userInfoDao stays null, and
        // construction goes on to build the Retrofit instance.
        try {
            userInfoDao = ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao();
        } catch (Exception e) {
            e.printStackTrace();
            Timber.tag("gsdk").e(e);
        }
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL);

    }


    @Override
    public LiveData<Resource<UserInfoResponse>> secondEnterGame(final UserInfoData userInfo) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                HashMap qm = new HashMap();
                qm.put("token", userInfo.token);
                qm.put("user_type", userInfo.userType);
                qm.put("user_id", userInfo.userId);
                qm.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
                qm.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
                // Only the regular variant sends is_sc_login.
                qm.put("is_sc_login", userInfo.isScLogin);

                // UUID handling runs only for user type 1, the same user_type that visitor login
                // sends.
                if(userInfo.userType==1){
                    UuidHelper.handleUUIDStuff(userInfo);
                }

                return retrofit.create(AccountApi.class).secondLogin(true,qm);

            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> secondEnterGameCn(final UserInfoData userInfo) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // The Cn request has the same fields but no is_sc_login and no UUID handling.
                HashMap qm = new HashMap();
                qm.put("token", userInfo.token);
                qm.put("user_type", userInfo.userType);
                qm.put("user_id", userInfo.userId);
                qm.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
                qm.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());

                return retrofit.create(AccountApi.class).secondLoginCn(true,qm);

            }
        }.asLiveData();
    }
}
