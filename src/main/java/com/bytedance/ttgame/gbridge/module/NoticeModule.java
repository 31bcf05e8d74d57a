/*
 * Fetches bulletins for the game. It turns the game's request JSON into the field names the notice
 * service expects, then calls that service with the Context stored at construction. The answer
 * goes back through the bridge context as JSON with "code" and "message". A success has code 0 and
 * adds the converted bulletin data, and a failure carries the service error's code. The original
 * request object is passed again when converting the response, so the conversion can use request
 * fields.
 */
package com.bytedance.ttgame.gbridge.module;

import android.content.Context;

import com.bytedance.gbridge.GBridgeContext;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.data.mapper.GMBulletinMapper;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.unity.util.JsonMapper;
import com.bytedance.ttgame.module.notice.api.INoticeService;
import com.bytedance.ttgame.module.notice.api.NoticeFetchError;
import com.bytedance.ttgame.module.notice.api.ResponseData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NoticeModule implements BaseModule{
    private String mTunnel;
    private Context mContext;

    public NoticeModule(String tunnel, Context context) {
        mTunnel = tunnel;
        mContext = context;
    }

    @GBridgeMethod(callName = "requestBulletins")
    public void fetchNotices(@GBridgeParam("data") JSONObject param, @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "fetchNotices");
        // optString gives "" for a missing key, so every entry is always present, and an absent
        // field is sent as an empty string rather than left out.
        Map<String, String> map = new HashMap<>();
        map.put("server_id", param.optString("serverId"));
        map.put("game_language", param.optString("language"));
        map.put("game_region", param.optString("region"));
        // optInt gives 0 when "scene" is missing or not a number, so the value sent is then "0".
        map.put("scene", String.valueOf(param.optInt("scene")));
        map.put("sdk_open_id", param.optString("openId"));
        map.put("zone_id", param.optString("zoneId"));
        map.put("role_id", param.optString("roleId"));
        map.put("extra_info", param.optString("extraInfo"));
        INoticeService noticeService = ComponentsHelper.getComponent(INoticeService.class);
        noticeService.fetchNotices(mContext, map, new INoticeService.FetchNoticesCallback() {
            @Override
            public void onSuccess(ResponseData responseData) {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", 0);
                BaseModule.add(result, "message", "fetch bulletins success");
                // The mapper gets both the response and the original request param. The result is
                // serialized with JsonMapper before being added under "bulletin".
                BaseModule.add(result, "bulletin", JsonMapper.toJson(GMBulletinMapper.convert(responseData, param)));
                bridgeContext.callBackResult(result);
            }

            @Override
            public void onFail(NoticeFetchError error) {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", error.getCode());
                // The service's error message is added after a fixed prefix, so the game sees, for
                // example, "fetch bulletins failed, error:timeout" for a message of "timeout".
                String errorStr = "fetch bulletins failed, error:" + error.getMessage();
                BaseModule.add(result, "message", errorStr);
                bridgeContext.callBackResult(result);
            }
        });
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
