/*
 * Sends an activity-goods query to the GSDK server and reports the parsed RocketGoods to the
 * caller's ICallback asynchronously. queryActivityGoods builds a query map from the params, the
 * SDK config's pay channel and any caller extras, then enqueues the request. The anonymous
 * Callback routes success, server failure, empty body and transport failure to onSuccess or
 * onFailed. A finished query clears mQueryCallback only if it still holds that query's callback,
 * so an older reply never clears a newer query's callback.
 */
package com.bytedance.ttgame.channel.pay;

import android.content.Context;
import android.widget.Toast;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.channel.pay.api.IQueryProductApi;
import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Queries activity goods from the GSDK server. Only the latest query's callback is held here, but
 * each result goes to the callback of its own query.
 */
public class ActivityGoodsDataSource implements IActivityGoodsDataSource{

    /**
     * Server response code for which the response message is also shown as a short toast, after
     * onFailed.
     */
    private static final int SHARK_BLOCK_CODE = -4001;
    private ICallback<RocketGoods> mQueryCallback;
    private IRetrofit retrofit;
    private Context mContext;


    /**
     * Builds one Retrofit instance against the GSDK server URL, and every query from this object
     * reuses it.
     */
    public ActivityGoodsDataSource(){
        IRetrofitService retrofitService = ModuleManager.INSTANCE.getService(IRetrofitService.class);
        retrofit = retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
    }

    @Override
    public void queryActivityGoods(Context context, QueryGoodsParams params, HashMap<String, String> dynamicExtra,
                                   ICallback<RocketGoods> callback){

        // A null callback makes the call a no-op: no request is sent and no field is written.
        if (callback == null){
            return;
        }
        IQueryProductApi api = retrofit.create(IQueryProductApi.class);
        /*
         * remember to set callback
         */
        mQueryCallback = callback;
        // context must be non-null, and only its application context is kept.
        mContext = context.getApplicationContext();

        /*
         * 构建query参数
         *
         */
        Map<String,String> map = new HashMap<>();
        map.put("sdk_open_id",params.getSdkOpenId());
        map.put("server_id",params.getServerId());
        map.put("role_id",params.getRoleId());

        // Falls back to "bsdkintl" only when the main service has no SDK config; otherwise the
        // config's pay channel is sent.
        String channelId = "bsdkintl";
        if(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig()!=null){
            channelId = ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .getSdkConfig().getPayChannelOp();
        }
        map.put("channel_id",channelId);
        map.put("os","android");
        // Extras are copied after the fixed keys, so a same-named extra wins. For example,
        // dynamicExtra {"os": "ios"} makes the request carry os=ios instead of android.
        if (dynamicExtra != null){
            for (String key: dynamicExtra.keySet()) {
                map.put(key, dynamicExtra.get(key));
            }
        }

        api.queryActivityGoods(map)
                .enqueue(new Callback<RocketGoods>() {
                    @Override
                    public void onResponse(Call<RocketGoods> call, SsResponse<RocketGoods> response) {
                        // Success needs all three: an HTTP success status, a body, and the body's
                        // own isSuccess flag. A 2xx reply whose body reports failure goes to the
                        // else branch.
                        if (response.isSuccessful()
                                && response.body() != null
                                && response.body().isSuccess()) {
                            Timber.d("success:" + response.body().toString());
                            callback.onSuccess(response.body());
                        } else {
                            if (response.body() != null) {
                                Timber.d("fail:" + response.body().toString());
                                callback.onFailed(response.body());
                                // The toast only appears when the body's code equals
                                // SHARK_BLOCK_CODE.
                                showSharkBlockToast(context.getApplicationContext(), response);
                                mContext = null;
                            } else {
                                Timber.d("fail:null");
                                // With no body there is nothing from the server to pass on, so a
                                // RocketGoods built from -1 and "fail" is reported instead.
                                RocketGoods goods = new RocketGoods(-1, "fail", null);
                                callback.onFailed(goods);
                            }
                        }

                        /*
                        * release
                        */
                        if (mQueryCallback == callback) mQueryCallback = null;
                    }

                    @Override
                    public void onFailure(Call<RocketGoods> call, Throwable throwable) {
                        Timber.d("fail:" + throwable.getMessage());
                        // A transport failure is reported as a RocketGoods built from -1 and the
                        // throwable's message, and no toast is shown on this path.
                        RocketGoods goods = new RocketGoods(-1, throwable.getMessage(), null);
                        callback.onFailed(goods);

                        /*
                        * release
                        */
                        if (mQueryCallback == callback) mQueryCallback = null;
                    }
                });
    }

    /**
     * Reads the body without a null check, so it must only be called where a body is present, as
     * the caller does.
     */
    private void showSharkBlockToast(Context context, SsResponse<RocketGoods> response) {
        if (response.body().getCode() == SHARK_BLOCK_CODE ) {
            Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Drops the held callback and context. A request already enqueued still reports to its own
     * callback, because the anonymous Callback captured that callback directly.
     */
    public void release() {
        mQueryCallback = null;
        mContext = null;
    }
}
