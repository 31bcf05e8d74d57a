/*
 * Stand-in for the maker's Retrofit fork (com.bytedance.retrofit2), which is not served. create()
 * makes an API interface whose annotated methods (http.*) become requests on the endpoint: the
 * interceptors see each request in the order they were added, the client (ttnet's
 * SsRetrofitClient, on OkHttp) sends it, and the first converter factory that takes the body type
 * (Square's, e.g. the Gson one) reads the answer; String and okhttp3.ResponseBody bodies are taken
 * as they come. A method returns a Call, or what the first call adapter factory that takes its
 * return type makes of the Call. Enqueued calls run on the HTTP executor and answer on the main
 * thread.
 */
package com.bytedance.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.intercept.Interceptor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import retrofit2.Converter;

public final class Retrofit {
    private static Executor defaultHttpExecutor;

    final String endpoint;
    final Client.Provider clientProvider;
    final Executor httpExecutor;
    final Executor callbackExecutor;
    final List<Interceptor> interceptors;
    final List<Converter.Factory> converterFactories;
    final List<CallAdapter.Factory> callAdapterFactories;
    private final Map<Method, ServiceMethod> serviceMethods = new ConcurrentHashMap<>();

    private Retrofit(Builder builder) {
        endpoint = builder.endpoint;
        clientProvider = builder.clientProvider;
        httpExecutor = builder.httpExecutor != null ? builder.httpExecutor : defaultHttpExecutor();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        callbackExecutor = mainHandler::post;
        interceptors = new ArrayList<>(builder.interceptors);
        converterFactories = new ArrayList<>(builder.converterFactories);
        callAdapterFactories = new ArrayList<>(builder.callAdapterFactories);
    }

    private static synchronized Executor defaultHttpExecutor() {
        if (defaultHttpExecutor == null) {
            defaultHttpExecutor = Executors.newCachedThreadPool();
        }
        return defaultHttpExecutor;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        return serviceMethod(method).invoke(args != null ? args : new Object[0]);
                    }
                });
    }

    private ServiceMethod serviceMethod(Method method) {
        ServiceMethod serviceMethod = serviceMethods.get(method);
        if (serviceMethod == null) {
            serviceMethod = new ServiceMethod(this, method);
            serviceMethods.put(method, serviceMethod);
        }
        return serviceMethod;
    }

    public static final class Builder {
        private String endpoint;
        private Client.Provider clientProvider;
        private Executor httpExecutor;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private final List<Converter.Factory> converterFactories = new ArrayList<>();
        private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();

        public Builder setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder client(Client.Provider clientProvider) {
            this.clientProvider = clientProvider;
            return this;
        }

        public Builder httpExecutor(Executor httpExecutor) {
            this.httpExecutor = httpExecutor;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            callAdapterFactories.add(factory);
            return this;
        }

        public Retrofit build() {
            if (endpoint == null) {
                throw new IllegalStateException("Endpoint required.");
            }
            if (clientProvider == null) {
                throw new IllegalStateException("Client required.");
            }
            return new Retrofit(this);
        }
    }
}
