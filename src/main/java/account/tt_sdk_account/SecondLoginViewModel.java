/*
 * Runs a login for a returning user. startSecondLogin sets the user, and switchMap replaces the
 * result with the repository call chosen by build flavor: CN builds use secondEnterGameCn and the
 * others use secondEnterGame. Observers of secondLoginResult see only the latest request.
 */
package account.tt_sdk_account;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.melbevia.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public class SecondLoginViewModel extends ViewModel {
    private final MutableLiveData<UserInfoData> secondLoginTrigger = new MutableLiveData<>();
    private LiveData<Resource<UserInfoResponse>> secondLoginResult;

    public SecondLoginViewModel(SecondEnterRepository repository) {
        secondLoginResult = Transformations.switchMap(secondLoginTrigger, userInfoData -> {
            // A null user maps to the LiveData from EmptyLiveDataFactory instead of a repository
            // call. switchMap then drops the previous result source.
            if (userInfoData == null) {
                return EmptyLiveDataFactory.create();
            }
            if (!FlavorUtilKt.isCnFlavor()) {
                return repository.secondEnterGame(userInfoData);
            } else {
                return repository.secondEnterGameCn(userInfoData);
            }
        });
    }

    public LiveData<Resource<UserInfoResponse>> secondLoginResult() {
        return secondLoginResult;
    }

    public void startSecondLogin(UserInfoData userInfoData) {
        secondLoginTrigger.setValue(userInfoData);
    }
}
