/*
 * Declares network helpers: creating, setting and reading a client UUID, adding common query
 * parameters to a URL, and making a logging network client from a Context.
 */
package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.ttgame.framework.module.spi.annotation.InternalApi;
import com.bytedance.ttgame.main.internal.net.INetworkClient;

import java.util.Map;

@InternalApi
public interface INetService extends IService {
    String createNewUUID();
    void setClientUUID(String uuid);
    String getClientUUID();

    /**
     * Takes the unescaped URL, the HTTP method as a flag and the request headers, and returns the
     * URL as a String.
     */
    String addCommonParams(String urlUnEscape, boolean postMethod, Map<String, String> headers);

    INetworkClient newTTLogNetworkClient(Context context);
}
