package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.framework.module.spi.annotation.InternalApi;
import com.bytedance.ttgame.main.internal.net.INetworkClient;

import java.util.Map;

@InternalApi
public interface INetService extends IModuleApi {
    String createNewUUID();
    void setClientUUID(String uuid);
    String getClientUUID();

    /**
     * Takes the URL before escaping and whether the request is a POST, so results can differ by
     * method.
     */
    String addCommonParams(String urlUnEscape, boolean postMethod, Map<String, String> headers);

    INetworkClient newTTLogNetworkClient(Context context);
}
