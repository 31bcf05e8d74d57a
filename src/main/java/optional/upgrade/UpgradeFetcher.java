/*
 * Sends the upgrade-check request through a Retrofit client and sorts each reply into one of three
 * outcomes. onSuccess means a usable update, and onFailure means a valid reply without one.
 * onError covers server codes, HTTP failures and transport exceptions. A single instance exists
 * per process, so its retry counter and last call are shared by every check. With no active
 * network it returns at once and calls nothing back.
 */
package optional.upgrade;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException;
import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.melbevia.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.upgrade.http.IUpgradeAPI;
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttnet.http.RequestContext;

import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;

public class UpgradeFetcher {
    private static final int ENABLED_FLAG = 1;
    private static final int DISABLED_FLAG = 0;
    private IUpgradeAPI upgradeApi;
    private Call<UpgradeCheckResponse> currentCall;
    // 强更有自己设定的超时
    private RequestContext requestContext = new RequestContext();
    private int retryCount;

    /**
     * The holder class loads on the first getInstance call, so the constructor and its Retrofit
     * setup run lazily, once, under class-loading thread safety.
     */
    private static class SingletonHolder {
        private SingletonHolder() {

        }

        private static final UpgradeFetcher INSTANCE = new UpgradeFetcher();
    }

    public static UpgradeFetcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private UpgradeFetcher() {
        // Connect, read and write timeouts are each 5 seconds, and they apply to every upgrade
        // request through requestContext.
        requestContext.timeout_connect = 5 * 1000;
        requestContext.timeout_read = 5 * 1000;
        requestContext.timeout_write = 5 * 1000;
        IRetrofitService retrofitService = ServiceManager.get().getService(IRetrofitService.class);
        upgradeApi = retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(IUpgradeAPI.class);
    }

    public void requestUpgrade(Context context, String channel, String appId, String version, UpgradeCallback callback) {
        if (!isNetworkAvailable(context)) {
            return;
        }
        currentCall = upgradeApi.fetchUpgradeInfo(true, "gsdk/forceupdate/valid", channel, appId, version, requestContext);
        currentCall.enqueue(new Callback<UpgradeCheckResponse>() {
            @Override
            public void onResponse(Call<UpgradeCheckResponse> call, SsResponse<UpgradeCheckResponse> response) {
                // A non-successful HTTP status, or an empty body, becomes onError with the HTTP
                // code and an empty message.
                if (response.isSuccessful() && response.body() != null) {
                    UpgradeCheckResponse responseBody = (UpgradeCheckResponse) response.body();
                    if (responseBody.code != 0) {
                        callback.onError(responseBody.code, responseBody.message);
                    } else {
                        // A usable update needs non-empty text and a download URL, though one
                        // named channel is accepted without a URL; anything else reports no update
                        // through onFailure.
                        if (responseBody.data != null && !TextUtils.isEmpty(responseBody.data.text)
                        && (!TextUtils.isEmpty(responseBody.data.url) || channel.equals("bsdkintl"))) {
                            callback.onSuccess(responseBody.data);
                        } else {
                            callback.onFailure();
                        }
                    }
                } else {
                    callback.onError(response.code(), "");
                }
            }

            @Override
            public void onFailure(Call<UpgradeCheckResponse> call, Throwable t) {
                if (t instanceof CronetIOException) {
                    CronetIOException exception = (CronetIOException) t;
                    // A Cronet exception whose request log contains "-7" is reported with its
                    // status code and the running count. The counter lives on the singleton, so it
                    // accumulates across checks; once it reaches 5, later failures fall through to
                    // code -1 with the exception text.
                    if (exception.getRequestLog().contains(String.valueOf(-7)) && retryCount < 5) {
                        retryCount++;
                        callback.onError(exception.getStatusCode(), t.toString(), retryCount);
                        return;
                    }
                }
                callback.onError(-1, t.toString());
            }
        });
    }

    private boolean isNetworkAvailable(Context context) {
        // A null context, a missing connectivity service or any exception gives false, so each of
        // these skips the request silently.
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                return info != null && info.isConnected();
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
