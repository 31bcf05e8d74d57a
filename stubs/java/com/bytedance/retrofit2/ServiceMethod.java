/*
 * Part of the stand-in for the maker's Retrofit fork (com.bytedance.retrofit2): one method of an
 * API interface, read from its annotations once; it builds the request of each call and converts
 * the answer.
 */
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;

final class ServiceMethod {
    private final Retrofit retrofit;
    private final Method method;
    private final String httpMethod;
    private final String relativeUrl;
    private final boolean formEncoded;
    private final Annotation[] parameterAnnotations;
    private final CallAdapter<?> callAdapter;
    private final Converter<ResponseBody, ?> responseConverter;

    ServiceMethod(Retrofit retrofit, Method method) {
        this.retrofit = retrofit;
        this.method = method;
        String verb = null;
        String path = null;
        boolean form = false;
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation instanceof GET) {
                verb = "GET";
                path = ((GET) annotation).value();
            } else if (annotation instanceof POST) {
                verb = "POST";
                path = ((POST) annotation).value();
            } else if (annotation instanceof FormUrlEncoded) {
                form = true;
            }
        }
        if (verb == null) {
            throw failure("HTTP method annotation is required (e.g., @GET, @POST).");
        }
        httpMethod = verb;
        relativeUrl = path;
        formEncoded = form;

        Annotation[][] annotations = method.getParameterAnnotations();
        parameterAnnotations = new Annotation[annotations.length];
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation.annotationType().getPackage() == GET.class.getPackage()) {
                    parameterAnnotations[i] = annotation;
                }
            }
            if (parameterAnnotations[i] == null) {
                throw failure("No annotation found on parameter " + (i + 1) + ".");
            }
        }

        callAdapter = callAdapter();
        Type returnType = method.getGenericReturnType();
        responseConverter = responseConverter(callAdapter != null ? callAdapter.responseType()
                : CallAdapter.Factory.getParameterUpperBound(0, (ParameterizedType) returnType));
    }

    private CallAdapter<?> callAdapter() {
        Type returnType = method.getGenericReturnType();
        for (CallAdapter.Factory factory : retrofit.callAdapterFactories) {
            CallAdapter<?> adapter = factory.get(returnType, method.getAnnotations(), retrofit);
            if (adapter != null) {
                return adapter;
            }
        }
        if (CallAdapter.Factory.getRawType(returnType) == Call.class
                && returnType instanceof ParameterizedType) {
            return null;
        }
        throw failure("Unable to create call adapter for " + returnType);
    }

    private Converter<ResponseBody, ?> responseConverter(Type type) {
        if (type == String.class) {
            return ResponseBody::string;
        }
        if (type == ResponseBody.class) {
            return body -> body;
        }
        for (Converter.Factory factory : retrofit.converterFactories) {
            // Square's converter factories get null here for their Retrofit argument, where
            // Square's own Retrofit passes itself, so a factory that reads that argument fails in
            // this stub.
            Converter<ResponseBody, ?> converter =
                    factory.responseBodyConverter(type, method.getAnnotations(), null);
            if (converter != null) {
                return converter;
            }
        }
        throw failure("Unable to create converter for " + type);
    }

    Object invoke(Object[] args) throws Exception {
        Call<Object> call = new SsHttpCall<>(retrofit, this, toRequest(args));
        return callAdapter != null ? callAdapter.adapt(call) : call;
    }

    @SuppressWarnings("unchecked")
    private Request toRequest(Object[] args) throws Exception {
        String address = relativeUrl;
        List<Header> headers = new ArrayList<>();
        FormBody.Builder form = formEncoded ? new FormBody.Builder() : null;
        RequestBody body = null;
        Object extraInfo = null;
        List<String[]> query = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            Annotation annotation = parameterAnnotations[i];
            Object arg = args[i];
            if (annotation instanceof Url) {
                address = String.valueOf(arg);
            } else if (annotation instanceof Query) {
                if (arg != null) {
                    query.add(new String[]{((Query) annotation).value(), arg.toString()});
                }
            } else if (annotation instanceof QueryMap) {
                if (arg != null) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                        if (entry.getValue() != null) {
                            query.add(new String[]{String.valueOf(entry.getKey()),
                                    entry.getValue().toString()});
                        }
                    }
                }
            } else if (annotation instanceof Field) {
                if (arg != null) {
                    form.add(((Field) annotation).value(), arg.toString());
                }
            } else if (annotation instanceof FieldMap) {
                if (arg != null) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                        if (entry.getValue() != null) {
                            form.add(String.valueOf(entry.getKey()), entry.getValue().toString());
                        }
                    }
                }
            } else if (annotation instanceof HeaderList) {
                if (arg != null) {
                    headers.addAll((List<Header>) arg);
                }
            } else if (annotation instanceof Body) {
                body = requestBody(method.getGenericParameterTypes()[i],
                        method.getParameterAnnotations()[i], arg);
            } else if (annotation instanceof ExtraInfo) {
                extraInfo = arg;
            } else if (!(annotation instanceof AddCommonParam)) {
                throw failure("Unsupported parameter annotation " + annotation);
            }
        }

        HttpUrl base = HttpUrl.get(retrofit.endpoint);
        HttpUrl url = address == null || address.isEmpty() ? base : base.resolve(address);
        if (url == null) {
            throw failure("Malformed URL. Base: " + base + ", Relative: " + address);
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        for (String[] pair : query) {
            urlBuilder.addQueryParameter(pair[0], pair[1]);
        }
        if (form != null) {
            body = form.build();
        }
        if (body == null && httpMethod.equals("POST")) {
            body = RequestBody.create(null, new byte[0]);
        }
        return new Request.Builder()
                .method(httpMethod, body)
                .url(urlBuilder.build().toString())
                .headers(headers)
                .extraInfo(extraInfo)
                .build();
    }

    @SuppressWarnings("unchecked")
    private RequestBody requestBody(Type type, Annotation[] annotations, Object arg) throws Exception {
        if (arg instanceof RequestBody) {
            return (RequestBody) arg;
        }
        for (Converter.Factory factory : retrofit.converterFactories) {
            Converter<Object, RequestBody> converter = (Converter<Object, RequestBody>)
                    factory.requestBodyConverter(type, annotations, method.getAnnotations(), null);
            if (converter != null) {
                return converter.convert(arg);
            }
        }
        throw failure("Unable to create @Body converter for " + type);
    }

    /** The SsResponse of a raw answer: a 2xx body is converted, any other kept as errorBody. */
    <T> SsResponse<T> toResponse(Response raw) throws Exception {
        int code = raw.getStatus();
        if (code < 200 || code >= 300) {
            return new SsResponse<>(raw, null, raw.getBody());
        }
        if (code == 204 || code == 205 || raw.getBody() == null) {
            return new SsResponse<>(raw, null, null);
        }
        @SuppressWarnings("unchecked")
        T body = (T) responseConverter.convert(raw.getBody());
        return new SsResponse<>(raw, body, null);
    }

    private IllegalArgumentException failure(String message) {
        return new IllegalArgumentException(message + "\n    for method "
                + method.getDeclaringClass().getSimpleName() + "." + method.getName());
    }
}
