/*
 * Connects the deeplink service to Unity over UNBridge in both directions. GameApplication calls
 * initDeeplinkCallback statically during onCreate to install a callback that pushes app-link and
 * clipboard schemes to Unity as requestDPOpenResult events tagged by a numeric type. The annotated
 * methods are callable from Unity by their callName. The asynchronous ones answer through the
 * caller's UNBridgeContext once the service calls back, and deeplinkShareUrl returns its string
 * directly. Each method fetches the service afresh from ComponentsHelper rather than keeping a
 * reference.
 */
package com.bytedance.ttgame.unity.optional;

import android.text.TextUtils;

import com.bytedance.ttgame.module.deeplink.api.IDeeplinkService;
import com.bytedance.ttgame.module.deeplink.api.callback.DeeplinkCallback;
import com.bytedance.ttgame.module.deeplink.api.callback.ProcessCustomParameter;
import com.bytedance.ttgame.module.deeplink.api.callback.ResultForCheckFission;
import com.bytedance.ttgame.module.deeplink.api.callback.ResultForInvitationCode;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import org.json.JSONObject;

public class DeeplinkModule implements BaseModule {

    private static final String TAG = "DeeplinkModule";

    /**
     * Event name shared by both callback paths. GameApplication registers it with UNBridge right
     * after installing the callback, and Unity tells the sources apart by the payload's type
     * field.
     */
    public static final String SDK_REQUEST_CLIPBOARD_SCHEMA_RESULT = "requestDPOpenResult";

    /**
     * Values of the payload's type field: 2 for a scheme passed to dealWithSchema, 4 for clipboard
     * text.
     */
    private static final int DEEPLINK_TYPE_APPLINK = 2;
    private static final int DEEPLINK_TYPE_CLIPBOARD = 4;

    private GameApplication mGameApplication;

    public DeeplinkModule(GameApplication gameApplication) {
        mGameApplication = gameApplication;
    }

    /**
     * Static so it can run from GameApplication.onCreate before any module instance exists. Each
     * call installs a new callback object on the service.
     */
    public static void initDeeplinkCallback() {
        ComponentsHelper.getComponent(IDeeplinkService.class)
                .initDeeplinkCallback(new DeeplinkCallback() {
                    @Override
                    public void dealWithClipboard(boolean isCheckedClipboard, String text) {
                        SdkLog.v(TAG, "isCheckedClipboard=" + isCheckedClipboard + " text=" + text);
                        // Empty clipboard text produces no event, and isCheckedClipboard is only
                        // logged, never forwarded. A non-empty text t becomes
                        // {"type":4,"scheme":t}.
                        if (!text.isEmpty()) {
                            JSONObject data = new JSONObject();
                            BaseModule.add(data, "type", DEEPLINK_TYPE_CLIPBOARD);
                            BaseModule.add(data, "scheme", text);
                            UNBridge.sendEvent(SDK_REQUEST_CLIPBOARD_SCHEMA_RESULT, data);
                        }
                    }

                    @Override
                    public void dealWithSchema(String s) {
                        SdkLog.v(TAG, "schema=" + s);
                        // Unlike the clipboard path, a schema is forwarded without an emptiness
                        // check, as {"type":2,"scheme":s}.
                        JSONObject data = new JSONObject();
                        BaseModule.add(data, "type", DEEPLINK_TYPE_APPLINK);
                        BaseModule.add(data, "scheme", s);
                        UNBridge.sendEvent(SDK_REQUEST_CLIPBOARD_SCHEMA_RESULT, data);
                    }
                });
    }

    /**
     * Unity's callback is answered only when the service invokes processCustomParameter, with its
     * JSON nested under the key zlinkData. If that never happens, no result is sent.
     */
    @UNBridgeMethod(callName = "deeplinkDoAttribution")
    public void doAttribution(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "doAttribution");

        ComponentsHelper.getComponent(IDeeplinkService.class)
                .doAttribution(new ProcessCustomParameter() {
                    @Override
                    public void processCustomParameter(JSONObject zlinkData) {
                        SdkLog.v(TAG, "zlinkData=" + zlinkData);
                        JSONObject data = new JSONObject();
                        BaseModule.add(data, "zlinkData", zlinkData);
                        bridgeContext.callBackResult(data);
                    }
                });
    }

    /**
     * Results go back as isSuccess, errorDescription, errorCode and data, the same shape
     * checkFission uses.
     */
    @UNBridgeMethod(callName = "deeplinkGetInvitation")
    public void obtainInvitationCode(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "obtainInvitationCode");

        ComponentsHelper.getComponent(IDeeplinkService.class)
                .obtainInvitationCode(new ResultForInvitationCode() {
                    @Override
                    public void onResultForInvitationCode(boolean isSuccess, String errorDescription, String data) {
                        SdkLog.v(TAG, "isSuccess=" + isSuccess
                                + " errorDescription=" + errorDescription
                                + " data" + data);

                        JSONObject res = new JSONObject();
                        BaseModule.add(res, "isSuccess", isSuccess);
                        BaseModule.add(res, "errorDescription", errorDescription);
                        // The service gives no numeric code, so one is derived: success maps to 0
                        // and any failure to 999.
                        BaseModule.add(res, "errorCode", isSuccess ? 0 : 999);
                        BaseModule.add(res, "data", data);

                        bridgeContext.callBackResult(res);
                    }
                });
    }

    /**
     * With sync = true the service's string is returned straight to Unity. url, invitationCode and
     * extra are passed through unchanged.
     */
    @UNBridgeMethod(
            sync = true,
            callName = "deeplinkShareUrl")
    public String processUrl(@UNBridgeParam(value = "url") String url,
                             @UNBridgeParam(value = "invitationCode") String invitationCode,
                             @UNBridgeParam(value = "extra") Object extra) {
        SdkLog.v(TAG, "processUrl");
        SdkLog.v(TAG, "url=" + url + " invitationCode=" + invitationCode + " extra" + extra);

        return ComponentsHelper.getComponent(IDeeplinkService.class)
                .processUrl(url, invitationCode, extra);
    }

    @UNBridgeMethod(
            callName = "deeplinkCheckFission")
    public void checkFission(@UNBridgeParam(value = "invitationCode") String invitationCode,
                             @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "checkFission");
        SdkLog.v(TAG, "invitationCode=" + invitationCode);

        // TextUtils.isEmpty treats null and "" alike, so a missing code selects the service's
        // no-code overload and any other value goes to the overload that takes it. Both branches
        // build the same result, errorCode 0 on success and 999 otherwise.
        if (TextUtils.isEmpty(invitationCode)) {
            ComponentsHelper.getComponent(IDeeplinkService.class)
                    .checkFission(new ResultForCheckFission() {
                        @Override
                        public void onResultForCheckFission(boolean isSuccess, String errorDescription, String data) {
                            SdkLog.v(TAG, "isSuccess=" + isSuccess
                                    + " errorDescription=" + errorDescription
                                    + " data" + data);

                            JSONObject res = new JSONObject();
                            BaseModule.add(res, "isSuccess", isSuccess);
                            BaseModule.add(res, "errorDescription", errorDescription);
                            BaseModule.add(res, "errorCode", isSuccess ? 0 : 999);
                            BaseModule.add(res, "data", data);

                            bridgeContext.callBackResult(res);
                        }
                    });
        } else {
            ComponentsHelper.getComponent(IDeeplinkService.class)
                    .checkFission(invitationCode, new ResultForCheckFission() {
                        @Override
                        public void onResultForCheckFission(boolean isSuccess, String errorDescription, String data) {
                            SdkLog.v(TAG, "isSuccess=" + isSuccess
                                    + " errorDescription=" + errorDescription
                                    + " data" + data);

                            JSONObject res = new JSONObject();
                            BaseModule.add(res, "isSuccess", isSuccess);
                            BaseModule.add(res, "errorDescription", errorDescription);
                            BaseModule.add(res, "errorCode", isSuccess ? 0 : 999);
                            BaseModule.add(res, "data", data);

                            bridgeContext.callBackResult(res);
                        }
                    });
        }

    }

    @UNBridgeMethod(
            callName = "deeplinkPasteboard")
    public void checkScheme() {
        // Nothing is returned to the caller here. Whatever the service reports goes through the
        // DeeplinkCallback installed by initDeeplinkCallback, which sends requestDPOpenResult
        // events.
        SdkLog.v(TAG, "deeplinkPasteboard");
        ComponentsHelper.getComponent(IDeeplinkService.class).checkScheme();
    }
}
