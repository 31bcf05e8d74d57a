/*
 * Bridge module for one asynchronous call that uploads a file through IFileUploadService. It reads
 * type, path, scene and an optional params object from the request. It flattens params into a
 * string map, then turns the service's boolean result into a reply with code 0 or 1 sent through
 * bridgeContext. getBridgeTunnel reports the tunnel given at construction.
 */
package com.bytedance.ttgame.gbridge.module;

import com.bytedance.melbevia.module.fileupload.api.Callback;
import com.bytedance.melbevia.module.fileupload.api.IFileUploadService;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.gbridge.GBridgeContext;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class FileUploadModule implements BaseModule {
    private final String mTunnel;

    public FileUploadModule(String tunnel) {
        mTunnel = tunnel;
    }
    @GBridgeMethod(callName = "requestGMUploadFile")
    public void uploadFile(@GBridgeParam("data")JSONObject data, @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "uploadFile");
        String type = data.optString("type");
        String path = data.optString("path");
        String scene = data.optString("scene");
        // optJSONObject gives null when params is absent or not an object. In that case attach
        // stays an empty map rather than null.
        JSONObject attachParams = data.optJSONObject("params");
        Map<String, String> attach = new HashMap<>();
        if (attachParams != null) {
            for (Iterator<String> itr = attachParams.keys(); itr.hasNext();) {
                String key = itr.next();
                // Values are read with optString, so non-string values reach the service as text.
                String value = attachParams.optString(key);
                attach.put(key, value);
            }
        }
        IFileUploadService service = ComponentsHelper.getComponent(IFileUploadService.class);
        // The service takes scene and the extra params before path, unlike the order in which they
        // are read above.
        service.uploadFileAtPath(type, scene, attach, path, new Callback() {
            @Override
            public void onResult(boolean succ) {
                JSONObject backData = new JSONObject();
                // The boolean result maps to code 0 for success and 1 for failure. No further
                // failure detail is passed on.
                if (succ) {
                    BaseModule.add(backData, "code", 0);
                    BaseModule.add(backData, "message", "upload file success");
                } else {
                    BaseModule.add(backData, "code", 1);
                    BaseModule.add(backData, "message", "upload file failed");
                }
                bridgeContext.callBackResult(backData);
            }
        });
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
