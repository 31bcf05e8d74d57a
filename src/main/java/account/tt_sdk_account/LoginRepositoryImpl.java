/*
 * Implements LoginRepository against the SDK server. The constructor builds one Retrofit instance
 * for ChannelConstants.BSDK_SERVER_URL, and every call uses it. Each network method wraps an
 * AccountApi call in a NetworkOnlyBoundResource: its createCall builds the request, and the method
 * returns asLiveData. saveLoginAccount writes a clone of the account to the local user database on
 * AsyncTask's thread pool.
 */
package account.tt_sdk_account;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.melbevia.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;

import timber.log.Timber;

public class LoginRepositoryImpl implements LoginRepository {

    private final IRetrofit retrofit;

    public LoginRepositoryImpl() {
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL);
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> visitorLogin(final boolean isCreate, @Nullable final UserInfoData userInfo) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // Visitor request fields: user_type fixed at 1, login_id and ui_flag from the SDK
                // config service, and is_create as 1 or 0.
                HashMap queryMap = new HashMap();
                queryMap.put("user_type", 1);
                queryMap.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
                queryMap.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
                queryMap.put("is_create", isCreate ? 1 : 0);


                // UUID handling runs inside createCall, so it happens each time the request is
                // built and before the visitorLogin call is created.
                UuidHelper.handleUUIDStuff(isCreate,userInfo);

                // The same leading true argument is passed to every AccountApi call in this class.
                return retrofit.create(AccountApi.class).visitorLogin(true,queryMap);
            }
        }.asLiveData();
    }

    @Override
    public void saveLoginAccount(final UserInfoData userInfo) {
        // Runs on the shared thread pool, so the method returns before the insert finishes and
        // gives no result back.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao()
                            .insertUserInfo(userInfo.clone());
                } catch (Exception e) {
                    e.printStackTrace();
                    Timber.tag("gsdk").e(e);
                }
            }
        });
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> accountLogin(final HashMap<String, Object> queryMap) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // queryMap is sent exactly as given, so the caller must supply every login
                // parameter.
                return retrofit.create(AccountApi.class).login(true,queryMap);
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> accountLoginCn(final HashMap<String, Object> queryMap) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // Same as accountLogin, but goes to the loginCn endpoint.
                return retrofit.create(AccountApi.class).loginCn(true,queryMap);
            }
        }.asLiveData();
    }


    @Override
    public LiveData<Resource<VisitorStatusResponse>> visitorStatus() {
        return new NetworkOnlyBoundResource<VisitorStatusResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<VisitorStatusResponse>> createCall() {
                // Status request with no parameters apart from the shared true flag.
                return retrofit.create(AccountApi.class).visitorStatus(true);
            }
        }.asLiveData();
    }
}
