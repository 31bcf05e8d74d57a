/*
 * Fetches the product list from the GSDK server and reports a ProductsResponse to the callback
 * held in mCallback. The callback is read from the field when the reply arrives, not captured per
 * call. So if fetchProducts runs a second time before the first reply, both replies go to the
 * newer callback, and after release any pending replies are dropped.
 */
package com.bytedance.ttgame.channel.pay;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.channel.pay.api.IProductsApi;
import com.bytedance.ttgame.channel.pay.entity.ProductsResponse;
import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;

import timber.log.Timber;

/**
 * @hide
 */
public class ProductsDataSource {
    /**
     * Built once in the constructor against the GSDK server URL and reused for every fetch.
     */
    private IRetrofit mRetrofit;

    /**
     * Holds the most recent callback. It is null before the first fetch and after release, and
     * while null, replies are ignored.
     */
    private ICallback<ProductsResponse> mCallback;

    public ProductsDataSource() {
        IRetrofitService retrofitService =
                ModuleManager.INSTANCE.getService(IRetrofitService.class);
        mRetrofit = retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
    }

    public void fetchProducts(ICallback<ProductsResponse> callback) {
        mCallback = callback;

        IProductsApi api = mRetrofit.create(IProductsApi.class);
        // Every fetch sends the same fixed arguments, true, "bsdkintl" and "android", whatever the
        // SDK config.
        api.fetchProducts(true, "bsdkintl", "android")
                .enqueue(new Callback<ProductsResponse>() {
                    @Override
                    public void onResponse(Call<ProductsResponse> call, SsResponse<ProductsResponse> response) {
                        // The field is read once into a local, so the null check and the onSuccess
                        // or onFailed call use the same value.
                        ICallback<ProductsResponse> callback = mCallback;
                        if (callback == null) {
                            return;
                        }

                        // A failed response without a body reports its HTTP status to the callback.
                        if (response.isSuccessful()
                                && response.body() != null
                                && response.body().isSuccess()) {
                            Timber.tag("{PayService}").d("fetch products succssful.");
                            callback.onSuccess(response.body());
                        } else if (response.body() != null) {
                            Timber.tag("{PayService}").d("fetch products failed, errorMessage: %s.", response.body().message);
                            callback.onFailed(response.body());
                        } else {
                            Timber.tag("{PayService}").d("fetch products failed, empty body, status: %d.", response.code());
                            ProductsResponse rsp = new ProductsResponse();
                            rsp.code = response.code();
                            rsp.message = "empty response body";
                            callback.onFailed(rsp);
                        }

                    }

                    @Override
                    public void onFailure(Call<ProductsResponse> call, Throwable throwable) {
                        ICallback<ProductsResponse> callback = mCallback;
                        if (callback == null) {
                            return;
                        }

                        Timber.tag("{PayService}").d("fetch products failed, errorMessage: %s.", throwable.getMessage());
                        ProductsResponse rsp = new ProductsResponse();
                        // -1 marks a transport failure that has no HTTP status, and the message is
                        // the throwable's, which may be null.
                        rsp.code = -1;
                        rsp.message = throwable.getMessage();
                        callback.onFailed(rsp);
                    }
                });
    }

    public void release() {
        mCallback = null;
    }
}
