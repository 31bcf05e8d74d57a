/*
 * Bridge module for two calls, requestCDKey and requestGiftExchange. Each reads fields from its
 * JSON data argument, gets ICDKeyService from ComponentsHelper and calls it asynchronously. Each
 * callback branch replies through bridgeContext with a JSON object holding a code and a message: 0
 * on success, or the service's code on failure. GMUserInfo here is the cdkey service's type from
 * its api package, not the unity data model of the same name.
 */
package com.bytedance.melbevia.unity.module;

import com.bytedance.melbevia.module.cdkey.api.CDKeyInfo;
import com.bytedance.melbevia.module.cdkey.api.CDkeyExchangeResult;
import com.bytedance.melbevia.module.cdkey.api.GMGiftExchangeResult;
import com.bytedance.melbevia.module.cdkey.api.GMUserInfo;
import com.bytedance.melbevia.module.cdkey.api.ICDKeyService;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.unity.util.JsonMapper;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class CDKeyModule implements BaseModule {

    /**
     * Exposed to the bridge as requestCDKey. Keys read: cdKey, role_id, server_id. org.json
     * optString yields an empty string for a missing key, so an absent field reaches the service
     * as "" rather than null.
     */
    @UNBridgeMethod(callName = "requestCDKey")
    public void cdkeyExchange(@UNBridgeParam("data") JSONObject data, @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "cdkeyExchange");
        String cdkey = data.optString("cdKey");
        String roleId = data.optString("role_id");
        String serverId = data.optString("server_id");
        CDKeyInfo cdKeyInfo = new CDKeyInfo(cdkey, roleId, serverId);
        ICDKeyService service = ComponentsHelper.getComponent(ICDKeyService.class);
        service.cdkeyExchange(cdKeyInfo, new ICDKeyService.CDKeyExchangeCallback() {
            @Override
            public void onSuccess(@NotNull CDkeyExchangeResult cdkey) {
                JSONObject dataBack = new JSONObject();
                BaseModule.add(dataBack, "code", 0);
                BaseModule.add(dataBack, "message", "cdkeyExchange success");
                bridgeContext.callBackResult(dataBack);
            }

            @Override
            public void onFail(@NotNull CDkeyExchangeResult result) {
                JSONObject dataBack = new JSONObject();
                // The service's own failure code is passed through, and its message is appended
                // after a fixed prefix.
                BaseModule.add(dataBack, "code", result.getCode());
                BaseModule.add(dataBack, "message", "cdkeyExchange failed, error:" + result.getMessage());
                bridgeContext.callBackResult(dataBack);
            }
        });
    }

    /**
     * Exposed as requestGiftExchange. activity_id, process_id and from_H5 go into the constructor.
     * A missing from_H5 reads as false through optBoolean.
     */
    @UNBridgeMethod(callName = "requestGiftExchange")
    public void giftExchange(@UNBridgeParam("data") JSONObject data, @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "giftExchange");
        String activityId = data.optString("activity_id");
        String process_id = data.optString("process_id");
        boolean from_H5 = data.optBoolean("from_H5");
        String server_id = data.optString("server_id");
        String role_id = data.optString("role_id");
        String from_source = data.optString("from_source");

        ICDKeyService service = ComponentsHelper.getComponent(ICDKeyService.class);

        GMUserInfo gmUserInfo = new GMUserInfo(activityId, process_id, from_H5);
        // Server id, role id and source are set only when non-empty, so absent keys, which
        // optString turns into "", leave those fields unset.
        if (server_id != null && !server_id.isEmpty()) {
            gmUserInfo.setServerId(server_id);
        }
        if (role_id != null && !role_id.isEmpty()) {
            gmUserInfo.setRoleID(role_id);
        }
        if (from_source != null && !from_source.isEmpty()) {
            gmUserInfo.setFromSource(from_source);
        }

        service.gmGiftExchange(gmUserInfo, new ICDKeyService.ExchangeCallback() {
            @Override
            public void onSuccess(@Nullable GMGiftExchangeResult.DataBean gmGiftExchangeResult) {
                JSONObject dataBack = new JSONObject();
                BaseModule.add(dataBack, "code", 0);
                // The result, annotated nullable, is serialized with JsonMapper.toJson and placed
                // under data next to code 0.
                BaseModule.add(dataBack, "data", JsonMapper.toJson(gmGiftExchangeResult));
                BaseModule.add(dataBack, "message", "giftExchange success");
                bridgeContext.callBackResult(dataBack);
            }

            @Override
            public void onFailed(int code, @NotNull String msg) {
                JSONObject dataBack = new JSONObject();
                // Failure replies pass the numeric code through and leave out the data field.
                BaseModule.add(dataBack, "code", code);
                BaseModule.add(dataBack, "message", "giftExchange failed, error:" + msg);
                bridgeContext.callBackResult(dataBack);
            }
        });
    }

}
