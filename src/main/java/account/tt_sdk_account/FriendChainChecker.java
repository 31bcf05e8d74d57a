/*
 * Asks the server whether the current login has friend-chain permission for a platform code,
 * reporting the answer through the callback and a monitor event. The request carries the app id,
 * the stored access token and the platform code. A reply counts as success only when the transport
 * succeeds and the body's code is 0. Each failure fills one shared failure response: the server's
 * code and message when a body exists, -1 and "fail" without one, or -3000 and the throwable's
 * message on a network error.
 */
package account.tt_sdk_account;

import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;
import java.util.Map;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;

public class FriendChainChecker {

    /**
     * Static and stateless. Each call builds a new Retrofit instance for GSDK_SERVER_URL and
     * records startTime so the success monitor can report the elapsed time.
     */
    public static void hasOpenFriendChainPermission(final int platformCode, final ICallback<ChainPermissionResponse> callback) {
        final long startTime = System.currentTimeMillis();
        AccountApi accountApi = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(AccountApi.class);
        Map<String, Object> parameters = new HashMap();
        parameters.put("aid", ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().appId);
        parameters.put("access_token", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken());
        parameters.put("platform_code",platformCode);
        // The failure response is created once per call and filled only on a failure path, so
        // onFailed never receives null.
        final ChainPermissionResponse failureResponse = new ChainPermissionResponse();
        Call<ChainPermissionResponse> resultCall = accountApi.hasFriendChainPermission(true, parameters);
        resultCall.enqueue(new Callback<ChainPermissionResponse>() {
            @Override
            public void onResponse(Call<ChainPermissionResponse> call, SsResponse<ChainPermissionResponse> retrofitResponse) {
                if (retrofitResponse != null && retrofitResponse.isSuccessful()) {
                    ChainPermissionResponse response = retrofitResponse.body();
                    // On success the caller receives the server's own response object, not the
                    // shared failure response.
                    if (response != null && response.code == 0) {
                        callback.onSuccess(response);
                        long endTime = System.currentTimeMillis();
                        // The success monitor runs only when the body has data, reporting the
                        // elapsed ms, the platform code and the hasPermission value.
                        if (response.data != null) {
                            LoginMonitor2.checkOpenFriendChainSuccess(endTime - startTime , platformCode, response.data.hasPermission);
                        }
                    } else {
                        // These defaults survive only when the body is null. A body with code 1003
                        // and message "denied" is passed on as 1003 and "denied".
                        int code = -1;
                        String msg = "fail";
                        if (response != null) {
                            code = response.code;
                            msg = response.message;
                        }
                        failureResponse.code = code;
                        failureResponse.message = msg;
                        callback.onFailed(failureResponse);
                        LoginMonitor2.checkOpenFriendChainFail(platformCode, failureResponse.code, failureResponse.message);
                    }
                } else {
                    // A non-successful HTTP status is reported as -1 and "fail", whatever the body
                    // holds.
                    failureResponse.code = -1;
                    failureResponse.message = "fail";
                    callback.onFailed(failureResponse);
                    LoginMonitor2.checkOpenFriendChainFail(platformCode, failureResponse.code, failureResponse.message);
                }
            }

            @Override
            public void onFailure(Call<ChainPermissionResponse> call, Throwable throwable) {
                // Network errors always use code -3000, with the throwable's message as the text.
                failureResponse.code = -3000;
                failureResponse.message = throwable.getMessage();
                callback.onFailed(failureResponse);
                LoginMonitor2.checkOpenFriendChainFail(platformCode, failureResponse.code, failureResponse.message);
            }
        });
    }
}
