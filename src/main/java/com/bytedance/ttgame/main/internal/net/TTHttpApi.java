/*
 * Declares synchronous HTTP calls that run through a given IRetrofit. get can add common
 * parameters and carries a tag, while the doPost overloads send either form parameters or a raw
 * TTHttpBody. Every call returns the response as a String and declares throws Exception, so
 * callers must handle failure and should stay off the main thread.
 */
package com.bytedance.ttgame.main.internal.net;

import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.spi.annotation.InternalApi;

import java.util.Map;

@InternalApi
public interface TTHttpApi extends IService {
    /**
     * Raw post body with a content type and bytes, whose fields are package-private and so can be
     * read only inside this package.
     */
    public class TTHttpBody {
        String type;
        byte[] data;

        public TTHttpBody(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }
    /**
     * 同步发送get请求
     * @param getParams get参数在url中
     * @param commonParams 额外的Param
     */
    String get(IRetrofit retrofit, boolean addCommonParams,
               String url, Map<String, String> getParams,
               Map<String, String> commonParams,
               Object tag)
            throws Exception;

    String doPost(IRetrofit retrofit, String url, Map<String, String> getParams, Map<String, String> postParams) throws Exception;

    /**
     * The four-argument form leaves common-parameter handling to the implementation, while the
     * five-argument form lets the caller choose.
     */
    String doPost(IRetrofit retrofit, String url, Map<String, String> getParams, TTHttpBody body) throws Exception;
    String doPost(IRetrofit retrofit, String url, Map<String, String> getParams, TTHttpBody body, boolean addCommonParams) throws Exception;
}
