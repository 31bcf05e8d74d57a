/*
 * Creates an order on the GSDK server and reports the OrderResponse to an ICallback. createOrder
 * copies the OrderParams into a string map, adds channel-specific flags and strips null values
 * with removeNullValue. It then obtains the request Call by reflection on the api interface and
 * enqueues it. The response handler sorts results into success, server failure, empty body and
 * transport failure. A server failure may also show a toast through the context saved by
 * createOrder, which release clears.
 */
package com.bytedance.ttgame.channel.pay;

import android.content.Context;
import android.widget.Toast;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.channel.pay.entity.OrderParams;
import com.bytedance.ttgame.channel.pay.entity.OrderResponse;
import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @hide
 */
public class OrderDataSource implements IOrderDataSource {

    /**
     * Order response code whose message is shown as a toast, provided a context is still held.
     */
    private static final int SHARK_BLOCK_CODE = -4001;
    private IRetrofit retrofit;
    private Context mContext;
    public OrderDataSource(){

        IRetrofitService retrofitService = ModuleManager.INSTANCE.getService(IRetrofitService.class);
        retrofit = retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
    }

    @Override
    public void createOrder(Context context, OrderParams orderParams, final ICallback<OrderResponse> callback) {
        // The context is stored as given rather than as its application context, and
        // showSharkBlockToast reads it when the reply arrives.
        mContext = context;
        try{
            // the order api is looked up and invoked by name
            final Class<?> apiClz = Class.forName("com.bytedance.ttgame.channel.pay.api.IOrderApi");
            // The looked-up method must take a boolean and a Map. If its signature differs,
            // getDeclaredMethod throws and the catch below rethrows.
            final Method enqueue = apiClz.getDeclaredMethod("createOrder", boolean.class, Map.class);
            final Object api = retrofit.create(apiClz);
            Map<String, String> map = new HashMap<>();
            map.put("sdk_open_id", orderParams.getSdkOpenId());
            map.put("purchase_id", orderParams.getPurchaseId());
            map.put("purchase_scene", orderParams.getPurchaseScene());
            map.put("channel_id", orderParams.getChannelId());
            map.put("product_id", orderParams.getProductId());
            map.put("ts", String.valueOf(orderParams.getTs()));
            map.put("server_id", orderParams.getServerId());
            map.put("role_id", orderParams.getRoleId());
            map.put("role_name", orderParams.getRoleName());
            map.put("role_level", String.valueOf(orderParams.getRoleLevel()));
            map.put("role_vip_level", String.valueOf(orderParams.getRoleVipLevel()));
            map.put("os", orderParams.getOs());
            map.put("device_id", orderParams.getDeviceId());
            map.put("extra_info", orderParams.getExtraInfo());
            map.put("activity",orderParams.getActivity());
            map.put("actually_pay",String.valueOf(orderParams.getActuallyPrice()));
            map.put("actually_currency",orderParams.getActuallyCurrency());

            if(orderParams.isQrcode()){
                //可选参数，如果参数选值为1，则表示使用扫码支付功能
                map.put("qrcode", "1");
            }
            // Adds vivo_payment_version=V2 only when an SDK config exists and its channel is
            // exactly "vivo". The constant-first equals keeps a null channel from throwing.
            if(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig()!=null
                    && "vivo".equals(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().channel)){
                map.put("vivo_payment_version", "V2");
            }
            // Entries whose getter returned null are dropped entirely; for example, a null role
            // name removes the role_name key from the request.
            Map<String, String> finalMap = removeNullValue(map);

            // The cast assumes the api method returns a Call of OrderResponse. invoke passes true
            // as the boolean argument, along with the cleaned map.
            final Call<OrderResponse> enqueueApi = (Call<OrderResponse>) enqueue.invoke(api, true, finalMap);

            enqueueApi.enqueue(new Callback<OrderResponse>() {

                @Override
                public void onResponse(Call<OrderResponse> call, SsResponse<OrderResponse> response) {
                    // Only an HTTP success with a body whose isSuccess is true counts as success.
                    if (response.isSuccessful()
                            && response.body() != null
                            && response.body().isSuccess()) {
                        callback.onSuccess(response.body());
                    } else if (response.body() != null) {
                        callback.onFailed(response.body());
                        showSharkBlockToast(response);
                    } else {
                        // With no body, the failure carries only the HTTP status code, for example
                        // 500, and no message.
                        OrderResponse errorResponse = new OrderResponse();
                        errorResponse.code = response.code();
                        callback.onFailed(errorResponse);
                    }
                }

                @Override
                public void onFailure(Call<OrderResponse> call, Throwable throwable) {
                    OrderResponse errorResponse = new OrderResponse();
                    errorResponse.code = -1;  //no response
                    errorResponse.msg = throwable.getMessage();
                    callback.onFailed(errorResponse);
                }
            });
        }catch (Exception ex){
            // Any exception from lookup, map building or invocation reaches the caller as a
            // RuntimeException, and the callback is not called in that case.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Only clears the context. A pending request still calls its callback, but its toast is then
     * skipped.
     */
    public void release() {
        mContext = null;
    }

    /**
     * Called only when a body exists, and returns quietly if release ran before the reply.
     */
    private void showSharkBlockToast(SsResponse<OrderResponse> response) {
        if (mContext == null) {
            return;
        }
        if (response.body().code == SHARK_BLOCK_CODE ) {
            Toast.makeText(mContext, response.body().msg, Toast.LENGTH_SHORT).show();
        }
    }

    private Map<String, String> removeNullValue(Map<String, String> maps) {
        // Edits the given map in place and returns that same map. Removing through the iterator
        // avoids a ConcurrentModificationException during the loop.
        Iterator iterator = maps.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            if (entry.getValue() == null) {
                iterator.remove();
            }
        }

        return maps;
    }
}
