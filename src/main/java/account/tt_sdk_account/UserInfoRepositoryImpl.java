/*
 * Implements UserInfoRepository over the local user-info DAO. Loading and deleting are wrapped in
 * NetworkBoundResource with shouldFetch returning false, so their data comes only from loadFromDb.
 * Deletion runs on AsyncTask's thread pool and posts the record it was given. Second entry into
 * the game is delegated to a new SecondEnterRepositoryImpl, and the flavor decides between its
 * overseas and domestic methods.
 */
package account.tt_sdk_account;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import account.base.NetworkBoundResource;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.melbevia.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.melbevia.module.database.api.IDatabaseService;
import com.bytedance.melbevia.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;

import java.util.List;

import timber.log.Timber;

public class UserInfoRepositoryImpl implements UserInfoRepository {

    /**
     * The DAO is taken from the database service once, when the repository is constructed.
     */
    private UserInfoDao userInfoDao = ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao();
    private final IRetrofit retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL);


    @Override
    public LiveData<Resource<List<UserInfoData>>> loadHistoryAccounts() {
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        return new NetworkBoundResource<List<UserInfoData>, List<UserInfoData>>(service.getExecutor(0), service.getExecutor(3)) {
            @Override
            protected boolean shouldFetch(@Nullable List<UserInfoData> data) {
                // Always false, so no network request is asked for; the history list comes only
                // from the database.
                return false;
            }

            @NonNull
            @Override
            protected LiveData<List<UserInfoData>> loadFromDb() {
                try {
                    // If the DAO throws, an empty MutableLiveData with no value is returned, so
                    // observers receive no data instead of an error.
                    return userInfoDao.getHistoryAccount();
                } catch (Exception e) {
                    e.printStackTrace();
                    return new MutableLiveData<>();
                }
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<List<UserInfoData>>> createCall() {
                return null;
            }

            @Override
            protected void saveCallResult(@NonNull List<UserInfoData> item) {
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoData>> deleteUserAccount(UserInfoData userInfoData) {
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        return new NetworkBoundResource<UserInfoData, UserInfoData>(service.getExecutor(0), service.getExecutor(3)) {
            @Override
            protected boolean shouldFetch(@Nullable UserInfoData data) {
                // Also false for deletion; the work is done entirely in loadFromDb.
                return false;
            }

            @NonNull
            @Override
            protected LiveData<UserInfoData> loadFromDb() {
                // The result is posted from a background thread with postValue, so observers get
                // it on the main thread.
                MutableLiveData<UserInfoData> mediatorLiveData = new MutableLiveData<>();
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The check runs before the delete so it sees the table as it was
                            // before the record is removed.
                            boolean isDeleteFirstUserInfo = LatestLoginInfoManager.isDeleteFirstUserInfo(userInfoDao, userInfoData);
                            int delCount = userInfoDao.deleteAccount(userInfoData);
                            // The login flag is cleared only when at least one row was deleted and
                            // it was the first account. Both branches post the same record, so
                            // observers cannot tell a no-op delete from a real one.
                            if (delCount > 0) {
                                if (isDeleteFirstUserInfo) {
                                    LatestLoginInfoManager.setGsdkAccountIsLogin(false);
                                }
                                mediatorLiveData.postValue(userInfoData);
                            } else {
                                mediatorLiveData.postValue(userInfoData);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Timber.tag("gsdk").e(e);
                            // Only an exception posts null.
                            mediatorLiveData.postValue(null);
                        }
                    }
                });
                return mediatorLiveData;
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoData>> createCall() {
                return null;
            }

            @Override
            protected void saveCallResult(@NonNull UserInfoData item) {

            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> secondEnterGame(UserInfoData userInfoData) {
        // Every flavor other than CN uses secondEnterGame, while CN uses secondEnterGameCn.
        if (!FlavorUtilKt.isCnFlavor()) {
            //海外
            return new SecondEnterRepositoryImpl().secondEnterGame(userInfoData);
        } else {
            //国内
            return new SecondEnterRepositoryImpl().secondEnterGameCn(userInfoData);
        }
    }
}
