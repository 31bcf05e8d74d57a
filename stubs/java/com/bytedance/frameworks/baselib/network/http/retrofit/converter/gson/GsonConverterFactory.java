/*
 * Stand-in for the Gson converter of the maker's network base library, which is not served: hands
 * on to Square's Gson converter (retrofit2.converter.gson), which reads JSON bodies into the
 * method's body type and writes @Body arguments as JSON.
 */
package com.bytedance.frameworks.baselib.network.http.retrofit.converter.gson;

import com.google.gson.Gson;

import retrofit2.Converter;

public final class GsonConverterFactory {

    private GsonConverterFactory() {
    }

    public static Converter.Factory create() {
        return retrofit2.converter.gson.GsonConverterFactory.create();
    }

    public static Converter.Factory create(Gson gson) {
        return retrofit2.converter.gson.GsonConverterFactory.create(gson);
    }
}
