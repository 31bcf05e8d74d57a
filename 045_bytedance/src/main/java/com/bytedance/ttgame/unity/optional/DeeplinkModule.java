/*
 * Connects a deeplink service to the Unity bridge. A static registration forwards clipboard text
 * and incoming schemes to Unity as bridge events, and instance methods called over the bridge
 * handle attribution, invitation codes, share URLs, fission checks and a pasteboard check. Each
 * method looks up the service through ComponentsHelper on every call. Results are either returned
 * synchronously or packed into a JSONObject and sent back through UNBridge. A scheme that arrives
 * before any module instance exists is kept in a static field and sent by the constructor, with
 * the class lock coordinating that handoff between threads.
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
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import org.json.JSONObject;

public class DeeplinkModule implements BaseModule {
    /**
     * Both clipboard and scheme results use this event name; only clipboard results add a "type"
     * field (4), so scheme payloads carry just "scheme".
     */
    public final static String SDK_REQUEST_CLIPBOARD_SCHEMA_RESULT = "requestDPOpenResult";
    public final static String SDK_REQUEST_CUSTOM_RESULT = "requestDPCustomResult";

    private final static String TAG = "DeeplinkModule";
    private static final int DEEPLINK_TYPE_APPLINK = 2;
    private static final int DEEPLINK_TYPE_CLIPBOARD = 4;

    public DeeplinkModule(GameApplication application) {
        mGameApplication = application;
        // Setting the flag and reading Schema under the same lock that dealWithSchema uses means a
        // scheme stored there is picked up here, and any scheme arriving later finds the flag set
        // and is sent straight away.
        synchronized (DeeplinkModule.class) {
            sModuleCreated = true;
            if (!Schema.isEmpty()) {
                JSONObject jo = new JSONObject();
                BaseModule.add(jo, "scheme", Schema);
                UNBridge.sendEvent(SDK_REQUEST_CLIPBOARD_SCHEMA_RESULT, jo);
                // Cleared so a later instance does not send the same scheme again. A scheme
                // received after this point is sent directly by dealWithSchema.
                Schema = "";
            }
        }
    }

    /**
     * Static and separate from any instance, so it can run before a DeeplinkModule is constructed;
     * schemes delivered in that window are buffered rather than sent.
     */
    public static void initDeeplinkCallback() {
        IDeeplinkService deeplinkService = ComponentsHelper.getComponent(IDeeplinkService.class);
        deeplinkService.initDeeplinkCallback(new DeeplinkCallback() {
            @Override
            public void dealWithClipboard(boolean isCheckedClipboard, String text) {
                SdkLog.v(TAG, "isCheckedClipboard=" + isCheckedClipboard + " text=" + text);
                // Empty clipboard text produces no event at all; non-empty text is tagged with
                // DEEPLINK_TYPE_CLIPBOARD, for example {"type":4,"scheme":text}.
                if (!text.isEmpty()) {
                    JSONObject jo = new JSONObject();
                    BaseModule.add(jo, "type", DEEPLINK_TYPE_CLIPBOARD);
                    BaseModule.add(jo, "scheme", text);
                    UNBridge.sendEvent(SDK_REQUEST_CLIPBOARD_SCHEMA_RESULT, jo);
                }
            }

            @Override
            public void dealWithSchema(String str) {
                SdkLog.v(TAG, "schema=" + str);
                // Before a module exists the scheme is stored and the constructor sends it.
                // Afterwards it is sent here directly.
                synchronized (DeeplinkModule.class) {
                    if (!sModuleCreated) {
                        // Only the most recent early scheme is kept; a second one before creation
                        // overwrites the first, so just one pending scheme is ever delivered by
                        // the constructor.
                        Schema = str;
                        return;
                    }
                }
                JSONObject jo = new JSONObject();
                BaseModule.add(jo, "scheme", str);
                UNBridge.sendEvent(SDK_REQUEST_CLIPBOARD_SCHEMA_RESULT, jo);
            }
        });
    }

    /**
     * Takes no bridge context, so the attribution data is not returned to a caller; it is
     * broadcast asynchronously as a SDK_REQUEST_CUSTOM_RESULT event wrapping the service's
     * JSONObject under "zlinkData".
     */
    @UNBridgeMethod(callName = "deeplinkDoAttribution")
    public void doAttribution() {
        SdkLog.v(TAG, "doAttribution");
        IDeeplinkService deeplinkService =
                ComponentsHelper.getComponent(IDeeplinkService.class);
        deeplinkService.doAttribution(new ProcessCustomParameter() {
            @Override
            public void processCustomParameter(JSONObject zlinkData) {
                SdkLog.v(TAG, "zlinkData=" + zlinkData);
                JSONObject jo = new JSONObject();
                BaseModule.add(jo, "zlinkData", zlinkData);
                UNBridge.sendEvent(SDK_REQUEST_CUSTOM_RESULT, jo);
            }
        });
    }

    /**
     * Answers asynchronously through bridgeContext with a fixed shape: errorCode is 0 on success
     * and 999 on any failure, so a failed lookup yields
     * {"isSuccess":false,"errorDescription":errorTips,"errorCode":999,"data":data}.
     */
    @UNBridgeMethod(callName = "deeplinkGetInvitation")
    public void obtainInvitationCode(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "obtainInvitationCode");
        IDeeplinkService deeplinkService =
                ComponentsHelper.getComponent(IDeeplinkService.class);
        deeplinkService.obtainInvitationCode(new ResultForInvitationCode() {
            @Override
            public void onResultForInvitationCode(boolean isSuccess, String errorTips, String data) {
                SdkLog.v(TAG, "isSuccess=" + isSuccess + " errorDescription=" + errorTips + " data" + data);
                JSONObject jo = new JSONObject();
                BaseModule.add(jo, "isSuccess", isSuccess);
                BaseModule.add(jo, "errorDescription", errorTips);
                BaseModule.add(jo, "errorCode", isSuccess ? 0 : 999);
                BaseModule.add(jo, "data", data);
                bridgeContext.callBackResult(jo);
            }
        });
    }

    /**
     * Marked sync, so the caller blocks for the string the service returns, which is passed back
     * unchanged; extra is handed over as whatever object the bridge decoded.
     */
    @UNBridgeMethod(callName = "deeplinkShareUrl", sync = true)
    public String processUrl(
            @UNBridgeParam("url") String url,
            @UNBridgeParam("invitationCode") String invitationCode,
            @UNBridgeParam("extra") Object extra) {
        SdkLog.v(TAG, "processUrl");
        SdkLog.v(TAG, "url=" + url + " invitationCode=" + invitationCode + " extra" + extra);
        IDeeplinkService deeplinkService =
                ComponentsHelper.getComponent(IDeeplinkService.class);
        return deeplinkService.processUrl(url, invitationCode, extra);
    }

    @UNBridgeMethod(callName = "deeplinkCheckFission")
    public void checkFission(@UNBridgeParam("invitationCode") String invitationCode, @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "checkFission");
        SdkLog.v(TAG, "invitationCode=" + invitationCode);
        // A null or empty invitation code selects the service overload without a code; any other
        // value is passed through. Both branches reply with the same
        // isSuccess/errorDescription/errorCode/data shape as obtainInvitationCode.
        if (TextUtils.isEmpty(invitationCode)) {
            IDeeplinkService deeplinkService =
                    ComponentsHelper.getComponent(IDeeplinkService.class);
            deeplinkService.checkFission(new ResultForCheckFission() {
                @Override
                public void onResultForCheckFission(boolean isSuccess, String errorTips, String data) {
                    SdkLog.v(TAG, "isSuccess=" + isSuccess + " errorDescription=" + errorTips + " data" + data);
                    JSONObject jo = new JSONObject();
                    BaseModule.add(jo, "isSuccess", isSuccess);
                    BaseModule.add(jo, "errorDescription", errorTips);
                    BaseModule.add(jo, "errorCode", isSuccess ? 0 : 999);
                    BaseModule.add(jo, "data", data);
                    bridgeContext.callBackResult(jo);
                }
            });
        } else {
            IDeeplinkService deeplinkService =
                    ComponentsHelper.getComponent(IDeeplinkService.class);
            deeplinkService.checkFission(invitationCode, new ResultForCheckFission() {
                @Override
                public void onResultForCheckFission(boolean isSuccess, String errorTips, String data) {
                    SdkLog.v(TAG, "isSuccess=" + isSuccess + " errorDescription=" + errorTips + " data" + data);
                    JSONObject jo = new JSONObject();
                    BaseModule.add(jo, "isSuccess", isSuccess);
                    BaseModule.add(jo, "errorDescription", errorTips);
                    BaseModule.add(jo, "errorCode", isSuccess ? 0 : 999);
                    BaseModule.add(jo, "data", data);
                    bridgeContext.callBackResult(jo);
                }
            });
        }

    }

    /**
     * Only triggers the service's check; nothing is returned or sent to Unity from this method
     * itself.
     */
    @UNBridgeMethod(callName = "deeplinkPasteboard")
    public void checkScheme() {
        SdkLog.v(TAG, "deeplinkPasteboard");
        IDeeplinkService deeplinkService =
                ComponentsHelper.getComponent(IDeeplinkService.class);
        deeplinkService.checkScheme();
    }

    private GameApplication mGameApplication;
    // Scheme received before the module exists; sent once the module is created.
    private static String Schema = "";
    // Set once a module instance exists; guarded by the DeeplinkModule class lock.
    private static boolean sModuleCreated = false;
}
