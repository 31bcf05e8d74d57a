/*
 * Sends CD key and gift exchange requests asynchronously through the CDKeyApi endpoints and turns
 * each outcome into one callback call. A body whose code is 0 is success; a nonzero code or a
 * missing body is failure. A request that got no answer fails with NETWORK_ERROR and the
 * throwable's text. With a null callback, the outcome is dropped.
 */
package com.bytedance.melbevia.module.cdkey;

import com.bytedance.melbevia.module.cdkey.api.CDKeyInfo;
import com.bytedance.melbevia.module.cdkey.api.CDkeyExchangeResult;
import com.bytedance.melbevia.module.cdkey.api.GMGiftExchangeResult;
import com.bytedance.melbevia.module.cdkey.api.GMUserInfo;
import com.bytedance.melbevia.module.cdkey.api.ICDKeyService;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;

/**
 * Exchanges CD keys and activity gifts on the gsdk server; the server's code and message come
 * back on failure (NETWORK_ERROR when the request failed).
 */
public class CDKeyService implements ICDKeyService {
    /**
     * Code for requests that got no answer at all; -1 is kept apart from the codes that the server
     * or the HTTP status give.
     */
    static final int NETWORK_ERROR = -1;

    @Override
    public void cdkeyExchange(CDKeyInfo cdKeyInfo, CDKeyExchangeCallback callback) {
        // The call is enqueued, so this method returns before the outcome is known and the
        // callback runs later.
        api().exchangeCDKey(cdKeyInfo.getCdkey(), cdKeyInfo.getRoleId(), cdKeyInfo.getServerId())
                .enqueue(new Callback<CDkeyExchangeResult>() {
                    @Override
                    public void onResponse(Call<CDkeyExchangeResult> call, SsResponse<CDkeyExchangeResult> response) {
                        CDkeyExchangeResult body = response.body();
                        if (callback == null) {
                            return;
                        }
                        // With no parsed body, the HTTP status is used as the code; for example, a
                        // 502 with an empty body fails with code 502 and message "server answered
                        // 502".
                        if (body == null) {
                            callback.onFail(new CDkeyExchangeResult(response.code(), "server answered " + response.code()));
                        } else if (body.getCode() != 0) {
                            // The server's own result object is passed on, so the caller sees its
                            // code and message unchanged.
                            callback.onFail(body);
                        } else {
                            callback.onSuccess(body);
                        }
                    }

                    @Override
                    public void onFailure(Call<CDkeyExchangeResult> call, Throwable throwable) {
                        if (callback != null) {
                            callback.onFail(new CDkeyExchangeResult(NETWORK_ERROR, String.valueOf(throwable)));
                        }
                    }
                });
    }

    @Override
    public void gmGiftExchange(GMUserInfo param, ExchangeCallback callback) {
        api().exchangeGift(param.getActivityId(), param.getProcessId(), param.getFromH5(), param.getServerId(),
                param.getRoleID(), param.getFromSource()).enqueue(new Callback<GMGiftExchangeResult>() {
                    @Override
                    public void onResponse(Call<GMGiftExchangeResult> call, SsResponse<GMGiftExchangeResult> response) {
                        GMGiftExchangeResult body = response.body();
                        if (callback == null) {
                            return;
                        }
                        if (body == null) {
                            callback.onFailed(response.code(), "server answered " + response.code());
                        } else if (body.getCode() != 0) {
                            // Unlike the CD key path, a gift failure is reduced to the body's code
                            // and message, and success hands over only the data, which may be
                            // null.
                            callback.onFailed(body.getCode(), body.getMessage());
                        } else {
                            callback.onSuccess(body.getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<GMGiftExchangeResult> call, Throwable throwable) {
                        if (callback != null) {
                            callback.onFailed(NETWORK_ERROR, String.valueOf(throwable));
                        }
                    }
                });
    }

    /**
     * Builds a new Retrofit instance on the gsdk server URL for every request, using the
     * IRetrofitService that the module manager provides.
     */
    private static CDKeyApi api() {
        return ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(CDKeyApi.class);
    }
}
