/*
 * Each operation keeps a trigger holding the request parameters; switchMap turns each new value
 * into a fresh NetworkOnlyBoundResource whose createCall uses those parameters, and the matching
 * get*Data LiveData follows only the latest of them. switchMap follows its trigger only while the
 * result is observed, so nothing is delivered until the screen observes get*Data. This class never
 * sets the three SingleLiveEvents; it only creates and exposes them.
 */
package account.tt_sdk_account;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.account.api.AccountManagementApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.HashMap;

/**
 * The account management screen's bind, unbind and forced re-bind: each start* call sends its
 * request (sdk/bind/do_v3 or sdk/bind/unbind) and the matching get*Data answers it; the
 * get*LiveData events carry the outcome the screen reports.
 */
public class AccountViewModel extends ViewModel {
    private final MutableLiveData<HashMap<String, Object>> bindTrigger = new MutableLiveData<>();
    private final MutableLiveData<HashMap<String, Object>> unBindTrigger = new MutableLiveData<>();
    private final MutableLiveData<HashMap<String, Object>> forceRebindTrigger = new MutableLiveData<>();
    private final LiveData<Resource<UserInfoResponse>> bindData;
    private final LiveData<Resource<UserInfoResponse>> unBindData;
    private final LiveData<Resource<UserInfoResponse>> forceRebindData;
    private final SingleLiveEvent<UserInfoResponse> bindLiveData = new SingleLiveEvent<>();
    private final SingleLiveEvent<UserInfoResponse> unBindLiveData = new SingleLiveEvent<>();
    private final SingleLiveEvent<UserInfoResponse> forceRebindLiveData = new SingleLiveEvent<>();

    public AccountViewModel() {
        // Bind and forced re-bind make the same bindOrChangeBind call with the same first
        // argument; only the params in their triggers set them apart.
        bindData = Transformations.switchMap(bindTrigger, params -> new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                return api().bindOrChangeBind(true, params);
            }
        }.asLiveData());
        unBindData = Transformations.switchMap(unBindTrigger, params -> new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                return api().unBind(true, params);
            }
        }.asLiveData());
        forceRebindData = Transformations.switchMap(forceRebindTrigger, params -> new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                return api().bindOrChangeBind(true, params);
            }
        }.asLiveData());
    }

    /**
     * A new Retrofit for the BSDK server URL is made on every call, so each request builds its own
     * API proxy.
     */
    private static AccountManagementApi api() {
        return ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL).create(AccountManagementApi.class);
    }

    public void startBind(HashMap<String, Object> params) {
        // setValue must run on the main thread; calling startBind again before the answer makes
        // switchMap drop the previous resource, so the earlier answer no longer reaches bindData.
        bindTrigger.setValue(params);
    }

    public LiveData<Resource<UserInfoResponse>> getBindData() {
        return bindData;
    }

    public void startUnBind(HashMap<String, Object> params) {
        // The same rule holds for unbind: one trigger value, one resource, and the latest wins.
        unBindTrigger.setValue(params);
    }

    public LiveData<Resource<UserInfoResponse>> getUnBindData() {
        return unBindData;
    }

    public void startForceReBind(HashMap<String, Object> params) {
        // Forced re-bind has its own trigger, so it does not replace a bind still pending on
        // bindTrigger.
        forceRebindTrigger.setValue(params);
    }

    public LiveData<Resource<UserInfoResponse>> getForceRebindData() {
        return forceRebindData;
    }

    public SingleLiveEvent<UserInfoResponse> getBindLiveData() {
        return bindLiveData;
    }

    public SingleLiveEvent<UserInfoResponse> getUnBindLiveData() {
        return unBindLiveData;
    }

    public SingleLiveEvent<UserInfoResponse> getForceRebindLiveData() {
        return forceRebindLiveData;
    }
}
