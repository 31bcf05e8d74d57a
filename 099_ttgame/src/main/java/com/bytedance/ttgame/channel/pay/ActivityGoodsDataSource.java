/*
 * Fetches activity goods for a player from the server and hands the outcome to the caller's
 * callback. queryActivityGoods builds one flat string map from the query params, the configured
 * pay channel and any caller extras. It enqueues the request on a retrofit client made once in the
 * constructor, and the anonymous e handles the reply: the first a receives a response, the second
 * a Throwable. A reply counts as success only when response.e() holds, f() is non-null and
 * f().isSuccess() is true; every other case calls onFailed. A failed body carrying
 * SHARK_BLOCK_CODE also shows a short toast.
 */
package com.bytedance.ttgame.channel.pay;

import android.content.Context;
import android.widget.Toast;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.e;
import com.bytedance.retrofit2.y;
import com.bytedance.ttgame.channel.pay.api.IQueryProductApi;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class ActivityGoodsDataSource implements IActivityGoodsDataSource {
    /**
     * Body code that showSharkBlockToast compares against; any other failure code shows no toast.
     */
    private static final int SHARK_BLOCK_CODE = -4001;

    private IRetrofit retrofit;
    private ICallback<RocketGoods> mQueryCallback = null;
    private Context mContext;

    public ActivityGoodsDataSource() {
        // One client per instance, built for GSDK_SERVER_URL and reused by every query on this
        // instance.
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
    }

    @Override
    public void queryActivityGoods(Context context, QueryGoodsParams queryGoodsParams, HashMap<String, String> params, ICallback<RocketGoods> callback) {
        // With no callback there is nowhere to report, so no request is sent at all.
        if (callback == null) {
            return;
        }
        IQueryProductApi productApi = retrofit.create(IQueryProductApi.class);
        // Stored in a field; each result is still delivered to the callback of its own query.
        mQueryCallback = callback;
        // The context must be non-null, since it is dereferenced here before any request is built.
        mContext = context.getApplicationContext();

        Map<String, String> realParams = new HashMap<>();
        realParams.put("sdk_open_id", queryGoodsParams.getSdkOpenId());
        realParams.put("server_id", queryGoodsParams.getServerId());
        realParams.put("role_id", queryGoodsParams.getRoleId());

        // The default applies only when the SDK config is null; with a config present its value is
        // used even if that value is null.
        String payChannelOp = "bsdkintl";
        if (SdkCoreData.getInstance().getConfig() != null) {
            payChannelOp = SdkCoreData.getInstance().getConfig().getPayChannelOp();
        }

        // The caller's extras are written after the fixed keys, so an extra with the same key
        // wins; for example, passing "os" replaces "android".
        realParams.put("channel_id", payChannelOp);
        realParams.put("os", "android");
        if (null != params) {
            for (String key : params.keySet()) {
                realParams.put(key, params.get(key));
            }
        }

        Call<RocketGoods> goods = productApi.queryActivityGoods(realParams);
        goods.enqueue(new e<RocketGoods>() {
            @Override
            public void a(Call<RocketGoods> call, y<RocketGoods> response) {
                if (response.e() && response.f() != null && response.f().isSuccess()) {
                    Timber.d("success:" + response.f().toString());
                    callback.onSuccess(response.f());
                } else {
                    if (response.f() != null) {
                        Timber.d("fail:" + response.f().toString());
                        callback.onFailed(response.f());
                        // 鲨控block toast
                        showSharkBlockToast(context.getApplicationContext(), response);
                        // The stored context is cleared only on this failure branch; success and
                        // transport errors leave it set.
                        mContext = null;
                    } else {
                        Timber.d("fail:null");
                        // A missing body becomes a synthetic failure with code -1 and message
                        // "fail".
                        RocketGoods rocketGoods = new RocketGoods(-1, "fail", null);
                        callback.onFailed(rocketGoods);
                    }
                }
                // The field is cleared only if no later query has stored its own callback, so a
                // newer query's callback stays in place.
                if (mQueryCallback == callback) mQueryCallback = null;
            }

            @Override
            public void a(Call<RocketGoods> call, Throwable t) {
                Timber.d("fail:" + t.getMessage());
                // The throwable's message is used as is and may be null.
                RocketGoods rocketGoods = new RocketGoods(-1, t.getMessage(), null);
                callback.onFailed(rocketGoods);
                if (mQueryCallback == callback) mQueryCallback = null;
            }
        });
    }

    /**
     * Reads response.f() without a null check, so callers must pass a response with a body, as the
     * failed-body branch does.
     */
    private void showSharkBlockToast(Context context, y<RocketGoods> response) {
        if (response.f().getCode()==SHARK_BLOCK_CODE) {
            Toast.makeText(context, response.f().getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This only clears the fields; a request already enqueued still reports to the callback it
     * captured.
     */
    public void release() {
        mQueryCallback = null;
        mContext = null;
    }
}
