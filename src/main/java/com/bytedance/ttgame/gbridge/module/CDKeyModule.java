/*
 * Gives the bridge two exchange calls, one for CD keys and one for gifts. Each reads fields from
 * the "data" JSON, calls the ICDKeyService component, and answers with a JSON object holding
 * "code" and "message". Code 0 means success; on failure the code comes from the service. The gift
 * call adds "process" and "rewards" when the service returns data. The tunnel from the constructor
 * is returned by getBridgeTunnel.
 */
package com.bytedance.ttgame.gbridge.module;

import com.bytedance.melbevia.module.cdkey.api.CDKeyInfo;
import com.bytedance.melbevia.module.cdkey.api.CDkeyExchangeResult;
import com.bytedance.melbevia.module.cdkey.api.GMGiftExchangeResult;
import com.bytedance.melbevia.module.cdkey.api.GMUserInfo;
import com.bytedance.melbevia.module.cdkey.api.ICDKeyService;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.unity.util.JsonMapper;
import com.bytedance.gbridge.GBridgeContext;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class CDKeyModule implements BaseModule {
    /**
     * Bridge tunnel name reported by getBridgeTunnel.
     */
    private final String mTunnel;

    public CDKeyModule(String tunnel) {
        mTunnel = tunnel;
    }

    @GBridgeMethod(callName = "requestCDKey")
    public void cdkeyExchange(@GBridgeParam("data") JSONObject rpcInfo,
                              @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction","cdkeyExchange");
        // optString returns "" for absent keys, so missing fields reach CDKeyInfo as empty
        // strings. The key is "cdKey", while the other keys use underscores.
        String cdkey = rpcInfo.optString("cdKey");
        String roleId = rpcInfo.optString("role_id");
        String serverId = rpcInfo.optString("server_id");
        CDKeyInfo cdKeyInfo = new CDKeyInfo(cdkey, roleId, serverId);
        ICDKeyService service = ComponentsHelper.getComponent(ICDKeyService.class);
        service.cdkeyExchange(cdKeyInfo, new ICDKeyService.CDKeyExchangeCallback() {
            @Override
            public void onSuccess(@NotNull CDkeyExchangeResult result) {
                JSONObject object = new JSONObject();
                // Success always reports code 0 with a fixed message. The service's result object
                // is not passed back.
                BaseModule.add(object, "code", 0);
                BaseModule.add(object, "message", "cdkeyExchange success");
                bridgeContext.callBackResult(object);
            }

            @Override
            public void onFail(@NotNull CDkeyExchangeResult result) {
                JSONObject object = new JSONObject();
                // The service's message follows a fixed prefix. For example, the message "expired"
                // becomes "cdkeyExchange failed, error:expired".
                BaseModule.add(object, "code", result.getCode());
                String msg = "cdkeyExchange failed, error:" + result.getMessage();
                BaseModule.add(object, "message", msg);
                bridgeContext.callBackResult(object);
            }
        });
    }

    @GBridgeMethod(callName = "requestGiftExchange")
    public void giftExchange(@GBridgeParam("data") JSONObject rpcInfo,
                             @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction","giftExchange");

        String activityId = rpcInfo.optString("activity_id");
        String processId = rpcInfo.optString("process_id");
        // optBoolean gives false when "from_H5" is absent.
        boolean fromH5 = rpcInfo.optBoolean("from_H5");
        String serverId = rpcInfo.optString("server_id");
        String roleID = rpcInfo.optString("role_id");
        String fromSource = rpcInfo.optString("from_source");

        ICDKeyService service = ComponentsHelper.getComponent(ICDKeyService.class);

        GMUserInfo userInfo = new GMUserInfo(activityId, processId, fromH5);

        // Only non-empty values are set. An absent key (read as "") leaves the GMUserInfo field as
        // the constructor left it.
        if(serverId != null && !serverId.isEmpty()){
            userInfo.setServerId(serverId);
        }

        if(roleID != null && !roleID.isEmpty()){
            userInfo.setRoleID(roleID);
        }

        if(fromSource != null && !fromSource.isEmpty()){
            userInfo.setFromSource(fromSource);
        }

        service.gmGiftExchange(userInfo, new ICDKeyService.ExchangeCallback() {
            @Override
            public void onSuccess(@Nullable GMGiftExchangeResult.DataBean result) {
                JSONObject object = new JSONObject();
                BaseModule.add(object, "code", 0);
                // The result may be null. In that case the answer holds only code 0 and the
                // success message.
                if (result != null) {
                    BaseModule.add(object, "process", JsonMapper.toJson(result.getProcess()));
                    BaseModule.add(object, "rewards", JsonMapper.toJson(result.getRewards()));
                }
                BaseModule.add(object, "message", "giftExchange success");
                bridgeContext.callBackResult(object);
            }

            @Override
            public void onFailed(int code, @NotNull String errorMsg) {
                JSONObject object = new JSONObject();
                // The answer carries the service's code and a prefixed message, in the same shape
                // as the CD key failure.
                BaseModule.add(object, "code", code);
                String msg = "giftExchange failed, error:" + errorMsg;
                BaseModule.add(object, "message", msg);
                bridgeContext.callBackResult(object);
            }
        });
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
