/*
 * Adapter factory for the com.bytedance.retrofit2 stack, whose CallAdapter takes a single type
 * parameter; its checks match LiveDataAdapterFactory's, but the LiveData itself comes from
 * TTLiveDataCallAdapter.
 */
package com.bytedance.ttgame.framework.module.network.ttnet;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.CallAdapter;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.ttgame.framework.module.network.ApiResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Gives TTLiveDataCallAdapter to API methods that return LiveData<ApiResponse<T>>; other return
 * types are left to the next factory.
 */
public class TTLiveDataAdapterFactory extends CallAdapter.Factory {

    public static TTLiveDataAdapterFactory create() {
        return new TTLiveDataAdapterFactory();
    }

    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != LiveData.class || !(returnType instanceof ParameterizedType)) {
            // Null hands the method to the next factory, e.g. for a plain Call return type.
            return null;
        }
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        if (getRawType(observableType) != ApiResponse.class
                || !(observableType instanceof ParameterizedType)) {
            // Any other LiveData contents fail here rather than falling through to the next
            // factory.
            throw new IllegalArgumentException("LiveData must hold ApiResponse<T>");
        }
        // For LiveData<ApiResponse<Order>>, TTLiveDataCallAdapter receives Order.
        return new TTLiveDataCallAdapter(getParameterUpperBound(0, (ParameterizedType) observableType));
    }
}
