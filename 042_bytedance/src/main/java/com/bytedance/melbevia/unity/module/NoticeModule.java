/*
 * Fetches bulletins for the game side. It copies fields from the bridge's JSON argument into a
 * string map under the keys the notice service expects, then asks INoticeService to fetch using
 * the context given at construction. The reply goes back through the caller's bridge context: code
 * 0 with the bulletin converted by GMBulletinMapper and serialized by JsonMapper, or the error's
 * code with a prefixed message.
 */
package com.bytedance.melbevia.unity.module;

import android.content.Context;

import com.bytedance.melbevia.module.notice.api.INoticeService;
import com.bytedance.melbevia.module.notice.api.NoticeFetchError;
import com.bytedance.melbevia.module.notice.api.ResponseData;
import com.bytedance.melbevia.unity.data.mapper.GMBulletinMapper;
import com.bytedance.melbevia.unity.plugin.ComponentsHelper;
import com.bytedance.melbevia.unity.plugin.SdkLog;
import com.bytedance.melbevia.unity.util.JsonMapper;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NoticeModule implements BaseModule {

    /**
     * Held from construction and passed to every fetch.
     */
    private Context mContext;

    public NoticeModule(Context context) {
        mContext = context;
    }

    @UNBridgeMethod(callName = "requestBulletins")
    public void fetchNotices(@UNBridgeParam("data") JSONObject dataJson, @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "fetchNotices");

        // optString returns "" for a missing key, so every entry is present even when the game
        // omits it. For example, {"serverId":"7"} maps to server_id "7" and "" for the other
        // string keys.
        Map<String, String> data = new HashMap<>();
        data.put("server_id", dataJson.optString("serverId"));
        data.put("game_language", dataJson.optString("language"));
        data.put("game_region", dataJson.optString("region"));
        // scene is read as an int and stored as text; a missing or non-numeric scene becomes "0"
        // via optInt's default.
        data.put("scene", String.valueOf(dataJson.optInt("scene")));
        data.put("sdk_open_id", dataJson.optString("openId"));
        data.put("zone_id", dataJson.optString("zoneId"));
        data.put("role_id", dataJson.optString("roleId"));

        INoticeService noticeService = ComponentsHelper.getComponent(INoticeService.class);
        noticeService.fetchNotices(mContext, data, new INoticeService.FetchNoticesCallback() {
            @Override
            public void onSuccess(ResponseData responseData) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "fetch bulletins success");

                // The bulletin value is the whole ResponseData after GMBulletinMapper converts it
                // to the module's own model.
                BaseModule.add(jsonObject, "bulletin", JsonMapper.toJson(GMBulletinMapper.convert(responseData)));
                bridgeContext.callBackResult(jsonObject);
            }

            @Override
            public void onFail(NoticeFetchError responseData) {
                JSONObject jsonObject = new JSONObject();
                // The error's code is passed on as is, and the message gets a prefix. A getMessage
                // of "timeout" becomes "fetch bulletins failed, error:timeout".
                BaseModule.add(jsonObject, "code", responseData.getCode());
                String message = "fetch bulletins failed, error:" + responseData.getMessage();
                BaseModule.add(jsonObject, "message", message);
                bridgeContext.callBackResult(jsonObject);
            }
        });
    }

}
