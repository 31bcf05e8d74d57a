/*
 * Builds the notice API on the gsdk host and sends the caller's params as query parameters,
 * unchanged. Each outcome goes to exactly one callback method: onSuccess gets the page of notices,
 * and onFail gets a NoticeFetchError.
 */
package com.bytedance.ttgame.module.notice;

import android.content.Context;

import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.notice.api.INoticeService;
import com.bytedance.ttgame.module.notice.api.NoticeFetchError;

import java.util.Map;

/**
 * Fetches the in-game notices from the gsdk server; a failed request or a server error code comes
 * back through onFail.
 */
public class NoticeService implements INoticeService {
    /**
     * The error code used when the request fails with no answer from the server.
     */
    static final int NETWORK_ERROR = -1;

    @Override
    public void fetchNotices(Context context, Map<String, String> params, FetchNoticesCallback fetchNoticesCallback) {
        // The API object is built on each fetch; nothing is kept between calls.
        NoticeApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(NoticeApi.class);
        api.bulletins(params).enqueue(new Callback<NoticeResponse>() {
            @Override
            public void onResponse(Call<NoticeResponse> call, SsResponse<NoticeResponse> response) {
                NoticeResponse body = response.body();
                // A null body means no usable answer. The HTTP status becomes the code, e.g. a 404
                // gives code 404 and "server answered 404".
                if (body == null) {
                    fetchNoticesCallback.onFail(new NoticeFetchError(response.code(), "server answered " + response.code()));
                } else if (body.code != 0) {
                    fetchNoticesCallback.onFail(new NoticeFetchError(body.code, body.message));
                } else {
                    // data is passed on even if the answer had no "data" key, so onSuccess can
                    // receive null.
                    fetchNoticesCallback.onSuccess(body.data);
                }
            }

            @Override
            public void onFailure(Call<NoticeResponse> call, Throwable throwable) {
                // The message is the throwable's toString, and the code is NETWORK_ERROR.
                fetchNoticesCallback.onFail(new NoticeFetchError(NETWORK_ERROR, String.valueOf(throwable)));
            }
        });
    }
}
