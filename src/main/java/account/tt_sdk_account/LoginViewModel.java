/*
 * Holds login state for the login screen. Visitor and account logins each pair a trigger LiveData
 * with a switchMap that calls the repository when the trigger changes. The start methods set
 * parameters, and the result getters expose the LiveData for the latest request. Four
 * SingleLiveEvent fields are exposed through getters for other code to post to and observe.
 */
package account.tt_sdk_account;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.melbevia.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class LoginViewModel extends ViewModel {
    private LoginRepository repository;

    private MutableLiveData<Boolean> visitorLoginTrigger = new MutableLiveData<>();
    private LiveDataResult<Resource<UserInfoResponse>> visitorLoginResult;

    private SingleLiveEvent<UserInfoResponse> loginLiveData = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> acceptPolicyLiveData = new SingleLiveEvent<>();
    private SingleLiveEvent<UserInfoResponse> tryBindGuestLiveData = new SingleLiveEvent<>();
    private SingleLiveEvent<Object> startLoginWithProfileKey = new SingleLiveEvent<>();


    public SingleLiveEvent<Boolean> getAcceptPolicyLiveData() {
        return acceptPolicyLiveData;
    }

    public SingleLiveEvent<UserInfoResponse> getTryBindGuestLiveData() {
        return tryBindGuestLiveData;
    }

    public SingleLiveEvent<UserInfoResponse> getLoginLiveData() {
        return loginLiveData;
    }

    /**
     * Set by startVisitorLogin just before the trigger fires. The switchMap lambda reads it when
     * it runs, so that account is the one sent.
     */
    private UserInfoData visitorAccount;

    private MutableLiveData<HashMap<String, Object>> accountLoginTrigger = new MutableLiveData<>();
    private LiveData<Resource<UserInfoResponse>> accountLoginResult;

    public LoginViewModel(LoginRepository repository) {
        this.repository = repository;
        visitorLoginResult = LiveDataSwitcher.switchMap(
                visitorLoginTrigger,
                trigger -> this.repository
                        .visitorLogin((Boolean)trigger, visitorAccount));

        // The flavor is checked once at construction: CN builds call accountLoginCn and the others
        // call accountLogin.
        if(FlavorUtilKt.isCnFlavor()) {
            accountLoginResult = Transformations.switchMap(
                    accountLoginTrigger,
                    params -> repository
                            .accountLoginCn((HashMap<String, Object>)params));
        } else {
            accountLoginResult = Transformations.switchMap(
                    accountLoginTrigger,
                    params -> repository
                            .accountLogin((HashMap<String, Object>)params));
        }

    }

    /**
     * Leaves repository and both results null, so visitorLoginInfo, accountLogin and
     * getVisitorStatus return null. The start methods still set their triggers.
     */
    public LoginViewModel() {

    }

    /**
     * Loads the stored visitor accounts asynchronously and keeps the first one, or null when the
     * list is null or empty. Only then does it fire the trigger with autoLogin.
     */
    public void startVisitorLogin(final boolean autoLogin) {
        UuidHelper.getAllVisitorAccountAsync(new Function1<List<UserInfoData>, Unit>() {
            @Override
            public Unit invoke(List<UserInfoData> data) {
                if (data == null || data.isEmpty()) {
                    visitorAccount = null;
                } else {
                    visitorAccount = data.get(0);
                }
                // setValue only works on the main thread, so this relies on the callback being
                // delivered there.
                visitorLoginTrigger.setValue(autoLogin);
                return null;
            }
        });
    }

    public LiveData<Resource<UserInfoResponse>> visitorLoginInfo() {
        return visitorLoginResult;
    }

    /**
     * Builds the request map at call time. is_check_bind and user_type come from the arguments;
     * login_id and ui_flag are read from the SDK config service. For example, (1, 5) stores 1 and
     * 5 under the first two keys.
     */
    public void startAccountLogin(int isCheckBind, int userType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_check_bind", isCheckBind);
        params.put("user_type", userType);
        params.put("login_id", ((IGameSdkConfigService)ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).getLoginId());
        params.put("ui_flag", ((IGameSdkConfigService)ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).getUiFlag());
        accountLoginTrigger.setValue(params);
    }

    public LiveData<Resource<UserInfoResponse>> accountLogin() {
        return accountLoginResult;
    }
    
    /**
     * Calls the repository directly on each call rather than through a trigger.
     */
    public LiveData<Resource<VisitorStatusResponse>> getVisitorStatus() {
        if(repository != null) {
            return repository.visitorStatus();
        }

        return null;
    }

    public SingleLiveEvent<Object> getStartLoginWithProfileKey() {
        return startLoginWithProfileKey;
    }
}
