/*
 * Links the most recent history account on the device to a third-party platform account. It looks
 * up the stored history accounts, runs the platform authorization for the requested user type,
 * then sends a bind request to the server built from the history account. Each outcome after the
 * lookup posts a LoginStatusEvent of type 8 on the default EventBus and finishes the calling
 * activity, so listeners learn the result only through that event. The start time taken on entry
 * is carried through the nested callbacks so the success monitor can report elapsed milliseconds.
 */
package account.tt_sdk_account;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.melbevia.sdk.module.account.api.ITTAccountService;
import com.bytedance.melbevia.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.login.ConnectApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import account.base.SharedPrefsUtils;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;

public class AccountConnector {
    /**
     * Map key under which buildBindParams stores the requested user type.
     */
    public static final String CONNECT_TYPE = "connect_type";

    /**
     * userType picks the platform through PlatformUtils, is sent as connect_type, and is passed to
     * every monitor call. When the account service is not registered the method returns with no
     * event posted and the activity left open.
     */
    public void connectThreeAccount(Activity activity, int userType) {
        long startTime = System.currentTimeMillis();
        LoginPlatform platform = PlatformUtils.getPlatformByUserType(userType);
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        if (accountService == null) {
            return;
        }

        accountService.getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(@Nullable List<UserInfoData> userInfoDataList) {
                if (userInfoDataList != null && userInfoDataList.size() > 0) {
                    // Only the first history entry is bound, and its userId is the source id in
                    // the monitor calls below.
                    UserInfoData userInfoData = userInfoDataList.get(0);
                    // Authorization must succeed before any bind request is made. If it fails, its
                    // code and message are reported straight back through reportLoginError.
                    AuthorizeServiceProvider.provideAuthorizeService().authorize(activity, platform, new LoginMethodItem.AuthorizeCallback() {
                        @Override
                        public void onSuccess(UserInfoResponse response) {
                            // A new Retrofit instance for BSDK_SERVER_URL is built on every bind.
                            ConnectApi connectApi = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL).create(ConnectApi.class);
                            // The parameters come from the history account, not the authorized
                            // one. For example, userType 5 with a history account of userId 42 and
                            // userType 1 sends connect_type=5, user_id=42, user_type=1.
                            Call<UserInfoResponse> resultCall = connectApi.bindConnect(true, buildBindParams(userType, userInfoData));
                            resultCall.enqueue(new Callback<UserInfoResponse>() {
                                @Override
                                public void onResponse(Call<UserInfoResponse> call, SsResponse<UserInfoResponse> callResponse) {
                                    // This checks the transport-level result and that a body
                                    // exists; the server-level verdict is read separately through
                                    // isSuccess below.
                                    if (callResponse != null && callResponse.body() != null && callResponse.isSuccessful()) {
                                        UserInfoData userInfoData1 = callResponse.body().data;
                                        if (callResponse.body().isSuccess()) {
                                            SharedPrefsUtils.putBoolean("is_guest_entrance", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

                                            // keep the ttUserId returned by the authorization
                                            if (userInfoData1 != null && response != null && response.data != null) {
                                                // If either the bound data or the authorization data
                                                // is null, the bound account keeps the ttUserId the
                                                // server sent.
                                                userInfoData1.ttUserId = response.data.ttUserId;
                                            }
                                            // The in-memory user info, the saved account and the
                                            // request headers are all updated before the event is
                                            // posted, so a listener reacting to it reads the new
                                            // state.
                                            AccountManager.getInstance().setTTUserInfo(AccountManager.getInstance().adapt(userInfoData1));
                                            new LoginRepositoryImpl().saveLoginAccount(userInfoData1);
                                            new UserInfoConverter().updateHeaders(userInfoData1);
                                            LoginStatusEvent event = new LoginStatusEvent(new UserInfoConverter().convertToTTUserInfo(callResponse.body()), 8);
                                            EventBus.getDefault().post(event);
                                            finishActivity(activity);

                                            // The success monitor runs only when the server
                                            // returned account data. Elapsed time is endTime minus
                                            // startTime, so a start of 1000 ms and an end of 1750
                                            // ms reports 750.
                                            if (userInfoData1 != null) {
                                                long endTime = System.currentTimeMillis();
                                                LoginMonitor2.connectAccountSuccessMonitor(userInfoData.userId, userInfoData1.userId, userType, endTime - startTime);
                                            }
                                        } else {
                                            // The server answered but rejected the bind, so the
                                            // whole body goes to the converter and the server's
                                            // code and message reach the listener.
                                            reportLoginResponseFailure(activity, callResponse.body());
                                            if (userInfoData1 != null) {
                                                LoginMonitor2.connectAccountFailMonitor(userInfoData.userId, userInfoData1.userId, callResponse.body().code, callResponse.body().message, userType);
                                            }
                                        }
                                    } else {
                                        // This covers a failed HTTP status or a missing body. The
                                        // monitor records a target id of 0, the HTTP status code,
                                        // and the response's toString as the message.
                                        reportLoginResponseFailure(activity, callResponse.body());
                                        if (callResponse != null) {
                                            LoginMonitor2.connectAccountFailMonitor(userInfoData.userId, 0, callResponse.code(), callResponse.toString(), userType);
                                        }

                                    }
                                }

                                @Override
                                public void onFailure(Call<UserInfoResponse> call, Throwable throwable) {
                                    // On a network failure the code is -3000 and the message is
                                    // the throwable's message, or empty when there is no
                                    // throwable.
                                    reportLoginError(activity, -3000, throwable != null ? throwable.getMessage() : "");
                                    LoginMonitor2.connectAccountFailMonitor(userInfoData.userId, 0, -3000, throwable != null ? throwable.getMessage() : "", userType);
                                }
                            });
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMsg, String errorPayload) {
                            reportLoginError(activity, errorCode, errorMsg);
                        }
                    }, null);
                } else {
                    // A null or empty history list is reported the same way as a failed lookup,
                    // with code -16001 and both monitor ids set to 0.
                    reportLoginError(activity, -16001, "gethistory account error");
                    LoginMonitor2.connectAccountFailMonitor(0, 0, -16001, "gethistory account error", userType);
                }
            }

            @Override
            public void onFailed(@Nullable List<UserInfoData> userInfoDataList) {
                reportLoginError(activity, -16001, "gethistory account error");
                LoginMonitor2.connectAccountFailMonitor(0, 0, -16001, "gethistory account error", userType);
            }
        });
    }

    /**
     * Int values are widened to Long to fit the map's value type. When userInfoData is null, only
     * connect_type is present.
     */
    private HashMap<String, Long> buildBindParams(int connectType, UserInfoData userInfoData) {
        HashMap<String, Long> params = new HashMap<>();
        params.put(CONNECT_TYPE, (long)connectType);
        if (userInfoData != null) {
            params.put("user_id", userInfoData.userId);
            params.put("user_type", (long) userInfoData.userType);
        }
        return params;
    }

    /**
     * Skips a null activity or one that is already finishing, so every result path can call this
     * without checking first.
     */
    private void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Clears the request headers, then posts an error built only from the given code and message.
     */
    private void reportLoginError(Activity activity, int code, String message) {
        new UserInfoConverter().updateHeaders(null);
        LoginStatusEvent event = new LoginStatusEvent(new UserInfoConverter().errorData(code, message), 8);
        EventBus.getDefault().post(event);
        finishActivity(activity);
    }

    /**
     * Like reportLoginError, but the event is converted from the server response, so it carries
     * the server's own code and message.
     */
    private void reportLoginResponseFailure(Activity activity, UserInfoResponse response) {
        new UserInfoConverter().updateHeaders(null);
        LoginStatusEvent event = new LoginStatusEvent(new UserInfoConverter().convertToTTUserInfo(response), 8);
        EventBus.getDefault().post(event);
        finishActivity(activity);
    }
}
