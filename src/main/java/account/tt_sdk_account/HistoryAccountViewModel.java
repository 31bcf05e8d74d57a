/*
 * Exposes three repository operations as LiveData results: loading saved accounts, deleting one
 * account, and entering the game again with a saved account. Each start method sets a trigger. A
 * switch mapping built in the constructor reacts by calling the matching UserInfoRepository method
 * and switching the exposed result to the LiveData it returns. Callers observe the result getters
 * and fire the start methods.
 */
package account.tt_sdk_account;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.List;

public class HistoryAccountViewModel extends ViewModel {

    /**
     * Untyped trigger whose value is ignored by its mapping lambda; only the act of setting it
     * matters.
     */
    private final MutableLiveData loadTrigger = new MutableLiveData();
    private final MutableLiveData<UserInfoData> deleteTrigger = new MutableLiveData<>();
    private final MutableLiveData<Long> userIdTrigger = new MutableLiveData<>();
    private final MutableLiveData<UserInfoData> secondLoginTrigger = new MutableLiveData<>();

    private LiveDataResult<Resource<List<UserInfoData>>> historyAccounts;
    private LiveData<Resource<UserInfoData>> deleteResult;
    private LiveDataResult<Resource<UserInfoResponse>> secondLoginResult;

    public HistoryAccountViewModel(UserInfoRepository userInfoRepository) {
        //加载历史账号
        historyAccounts = LiveDataSwitcher.switchMap(loadTrigger, o -> userInfoRepository.loadHistoryAccounts());
        //删除单个账号
        deleteResult = Transformations.switchMap(deleteTrigger, userInfoBean -> {
            // A null delete request yields an empty LiveData, so the repository is never called
            // with null.
            if (userInfoBean == null) {
                return EmptyLiveDataFactory.create();
            }
            return userInfoRepository.deleteUserAccount(userInfoBean);
        });
        //二次登录游戏
        secondLoginResult = LiveDataSwitcher.switchMap(secondLoginTrigger, userInfoData -> {
            // Same null guard for second login: null gives an empty result instead of a repository
            // call.
            if (userInfoData == null) {
                return EmptyLiveDataFactory.create();
            }
            return userInfoRepository.secondEnterGame(userInfoData);
        });
    }

    //启动加载历史数据
    public void startQueryHistoryData() {
        // Each call asks the repository to load again and replaces the previous source of
        // historyAccounts.
        loadTrigger.setValue(null);
    }

    public LiveDataResult<Resource<List<UserInfoData>>> queryHistoryAccounts() {
        return historyAccounts;
    }

    //删除单个账号信息
    public void startDeleteData(UserInfoData userInfoData) {
        // Passing null takes the empty branch above, and no deletion happens.
        deleteTrigger.setValue(userInfoData);
    }

    public LiveData<Resource<UserInfoData>> deleteAccount() {
        return deleteResult;
    }

    public void startSecondLogin(UserInfoData userInfoData) {
        secondLoginTrigger.setValue(userInfoData);
    }

    public LiveDataResult<Resource<UserInfoResponse>> secondLoginResult() {
        return secondLoginResult;
    }

}
