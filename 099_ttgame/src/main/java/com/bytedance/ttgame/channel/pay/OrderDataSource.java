/*
 * Creates a payment order on the server and reports the result to a callback. createOrder copies
 * OrderParams into a string map, adds a version flag for the vivo channel, and drops entries whose
 * value is null. It then looks up the IOrderApi interface and its createOrder(boolean, Map) method
 * by name, builds that interface with a retrofit client, invokes it, and enqueues the call. A
 * failed body is passed through, and one with code -4001 shows a toast. A missing body or a
 * transport error becomes an OrderResponse with code -1. The context stored for the toast is
 * cleared by release, after which no toast appears.
 */
package com.bytedance.ttgame.channel.pay;

import android.content.Context;
import android.widget.Toast;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.e;
import com.bytedance.retrofit2.y;
import com.bytedance.ttgame.channel.pay.entity.OrderParams;
import com.bytedance.ttgame.channel.pay.entity.OrderResponse;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OrderDataSource implements IOrderDataSource {
    private static final int SHARK_BLOCK_CODE = -4001;

    private IRetrofit retrofit;
    private Context mContext;

    public OrderDataSource() {
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
    }

    @Override
    public void createOrder(Context context, OrderParams orderParams, ICallback<OrderResponse> callback) {
        // Kept only for the toast. Each call replaces it, so a reply from an earlier order toasts
        // on the latest context.
        mContext = context;
        try {
            // If the class or method cannot be found, the exception is rethrown as a
            // RuntimeException in the catch below, before any request is sent.
            Class orderApiClass = Class.forName("com.bytedance.ttgame.channel.pay.api.IOrderApi");
            // The lookup needs exactly (boolean, Map); the invoke below passes true as the
            // boolean.
            Method method = orderApiClass.getDeclaredMethod("createOrder", Boolean.TYPE, Map.class);
            Object orderApi = retrofit.create(orderApiClass);
            Map<String, String> params = new HashMap<>();
            params.put("sdk_open_id", orderParams.getSdkOpenId());
            params.put("channel_id", orderParams.getChannelId());
            params.put("product_id", orderParams.getProductId());
            // Non-string fields are turned into text with String.valueOf; for example, a role
            // level of 5 is sent as "5".
            params.put("ts", String.valueOf(orderParams.getTs()));
            params.put("server_id", orderParams.getServerId());
            params.put("role_id", orderParams.getRoleId());
            params.put("role_name", orderParams.getRoleName());
            params.put("role_level", String.valueOf(orderParams.getRoleLevel()));
            params.put("role_vip_level", String.valueOf(orderParams.getRoleVipLevel()));
            params.put("os", orderParams.getOs());
            params.put("device_id", orderParams.getDeviceId());
            params.put("extra_info", orderParams.getExtraInfo());
            params.put("activity", orderParams.getActivity());
            params.put("actually_pay", String.valueOf(orderParams.getActuallyPrice()));
            params.put("actually_currency", orderParams.getActuallyCurrency());
            if (SdkCoreData.getInstance().getConfig() != null) {
                // Only the "vivo" channel gets vivo_payment_version=V2; other channels, or a null
                // config, send no such key.
                if ("vivo".equals(SdkCoreData.getInstance().getConfig().channel)) {
                    params.put("vivo_payment_version", "V2");
                }
            }
            // Works on the same map object, so params and newParams refer to identical contents.
            Map<String, String> newParams = removeNullValue(params);
            // The cast is unchecked; it relies on the looked-up method returning a Call of
            // OrderResponse.
            Call<OrderResponse> rocketOrderCall = (Call<OrderResponse>) method.invoke(orderApi, true, newParams);
            rocketOrderCall.enqueue(new e<OrderResponse>() {

                @Override
                public void a(Call<OrderResponse> call, y<OrderResponse> response) {
                    if (response.e() && response.f() != null && response.f().isSuccess()) {
                        callback.onSuccess(response.f());
                    } else {
                        if (response.f() != null) {
                            callback.onFailed(response.f());
                            // 鲨控block toast
                            showSharkBlockToast(response);
                        } else {
                            // A missing body is reported as a synthetic failure so the callback
                            // always receives an object.
                            OrderResponse orderResponse = new OrderResponse();
                            orderResponse.code = -1;
                            orderResponse.msg = "empty response body";
                            callback.onFailed(orderResponse);
                        }
                    }
                }

                @Override
                public void a(Call<OrderResponse> call, Throwable t) {
                    OrderResponse orderResponse = new OrderResponse();
                    orderResponse.code = -1;
                    orderResponse.msg = t.getMessage();
                    callback.onFailed(orderResponse);
                }
            });

        } catch (Exception e) {
            // Problems building or starting the request surface here as an unchecked exception to
            // the caller, while network failures arrive later through the callback.
            throw new RuntimeException(e);
        }
    }

    public void release() {
        mContext = null;
    }

    private void showSharkBlockToast(y<OrderResponse> response) {
        // No toast is shown before the first createOrder or after release.
        if (mContext== null) {
            return;
        }
        if (response.f().code == SHARK_BLOCK_CODE) {
            Toast.makeText(mContext, response.f().msg, Toast.LENGTH_SHORT).show();
        }
    }

    private Map<String, String> removeNullValue(Map<String, String> params) {
        // Removal goes through the iterator, so the map is not changed behind the loop; for
        // example, {a="1", b=null} becomes {a="1"}.
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (entry.getValue() == null) {
                it.remove();
            }
        }

        return params;
    }
}
