/*
 * Bridge module that lets the game side ask a translation service two things about a batch of
 * strings: their translations, and whether each one needs translating. Both bridge calls follow
 * the same path. They register the result event, decode the JSON array argument into a list of
 * strings, and hand the list to the ITranslateService component. They then answer asynchronously
 * through UNBridge.sendEvent with a JSON object holding code, message and, on success, a result
 * array. Code 0 means success and -1 a malformed argument; any other code comes from the service's
 * failure callback.
 */
package com.bytedance.ttgame.unity.optional;

import com.bytedance.ttgame.module.translate.api.DetectTranslateCallback;
import com.bytedance.ttgame.module.translate.api.ITranslateService;
import com.bytedance.ttgame.module.translate.api.TranslateCallback;
import com.bytedance.ttgame.module.translate.api.TranslateModel;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslateModule implements BaseModule {

    private GameApplication app;

    /**
     * Event names the two calls answer on; each event carries a JSON object with at least code and
     * message.
     */
    public static final String TRANSLATE_RESULT = "requestTranslateTextResult";
    public static final String NEED_TRANSLATE_RESULT = "requestCheckNeedTranslateTextResult";

    public TranslateModule(GameApplication activity) {
        this.app = activity;
    }

    /**
     * Handles the requestTranslateText call. translateStrings must be a JSON array of strings,
     * such as ["hello","world"], and the outcome arrives only as a TRANSLATE_RESULT event, never
     * as a return value.
     */
    @UNBridgeMethod(callName = "requestTranslateText")
    public void translateText(@UNBridgeParam(value = "translateStrings") String translateString) {
        SdkLog.i("SdkInteraction", "translateText.");
        // Registered first so that both the parse-error reply below and the later asynchronous
        // reply go out on an event that is already registered.
        UNBridge.registerEvent(TRANSLATE_RESULT);
        ITranslateService translateService = ComponentsHelper.getComponent(ITranslateService.class);
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(translateString);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is cast to String and the list keeps the array's order: ["a","b"]
                // becomes a two-item list a, b.
                list.add((String) jsonArray.get(i));
            }
        } catch (JSONException e) {
            // A malformed argument gets an immediate reply with code -1 and the parser's message,
            // and the service is never called.
            SdkLog.e("SdkInteraction", e.getLocalizedMessage());
            JSONObject resultObject = new JSONObject();
            BaseModule.add(resultObject, "code", -1);
            BaseModule.add(resultObject, "message", e.getLocalizedMessage());
            UNBridge.sendEvent(TRANSLATE_RESULT, resultObject);
            return;
        }
        translateService.translate(list, new TranslateCallback() {
            @Override
            public void onSuccess(@NotNull List<TranslateModel> list) {
                SdkLog.d("SdkInteraction", "translate success, result:" + list);
                JSONArray array = new JSONArray();
                // Only the target text of each model is kept, in the order the service lists them,
                // giving for example {"code":0,"message":"success","translateResult":[...]}.
                for (TranslateModel translateModel : list) {
                    array.put(translateModel.getTargetText());
                }
                JSONObject resultObject = new JSONObject();
                BaseModule.add(resultObject, "code", 0);
                BaseModule.add(resultObject, "message", "success");
                BaseModule.add(resultObject, "translateResult", array);
                UNBridge.sendEvent(TRANSLATE_RESULT, resultObject);

            }

            @Override
            public void onFail(int i, @NotNull String message) {
                SdkLog.i("SdkInteraction", "translate failed, result:" + i + "-->" + message);
                JSONObject resultObject = new JSONObject();
                // The service's own error code and message are passed through unchanged.
                BaseModule.add(resultObject, "code", i);
                BaseModule.add(resultObject, "message", message);
                UNBridge.sendEvent(TRANSLATE_RESULT, resultObject);
            }
        });
    }

    /**
     * Handles requestCheckNeedTranslateText with the same argument format and parse-error reply as
     * translateText. It replies on NEED_TRANSLATE_RESULT with a checkNeedTranslateTextResult array
     * of booleans, in the order the service returns them.
     */
    @UNBridgeMethod(callName = "requestCheckNeedTranslateText")
    public void needTranslateText(@UNBridgeParam(value = "translateStrings") String translateString) {
        SdkLog.i("SdkInteraction", "needTranslateText.");
        UNBridge.registerEvent(NEED_TRANSLATE_RESULT);
        ITranslateService translateService = ComponentsHelper.getComponent(ITranslateService.class);
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(translateString);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add((String) jsonArray.get(i));
            }
        } catch (JSONException e) {
            SdkLog.e("SdkInteraction", e.getLocalizedMessage());
            JSONObject resultObject = new JSONObject();
            BaseModule.add(resultObject, "code", -1);
            BaseModule.add(resultObject, "message", e.getLocalizedMessage());
            UNBridge.sendEvent(NEED_TRANSLATE_RESULT, resultObject);
            return;
        }
        translateService.needTranslate(list, new DetectTranslateCallback() {
            @Override
            public void onSuccess(@NotNull List<Boolean> list) {
                SdkLog.d("SdkInteraction", "translate success, result:" + list);
                JSONArray array = new JSONArray();
                for (Boolean translateModel : list) {
                    array.put(translateModel);
                }
                JSONObject resultObject = new JSONObject();
                BaseModule.add(resultObject, "code", 0);
                BaseModule.add(resultObject, "message", "success");
                BaseModule.add(resultObject, "checkNeedTranslateTextResult", array);
                UNBridge.sendEvent(NEED_TRANSLATE_RESULT, resultObject);

            }

            @Override
            public void onFail(int i, @NotNull String message) {
                SdkLog.i("SdkInteraction", "translate failed, result:" + i + "-->" + message);
                JSONObject resultObject = new JSONObject();
                BaseModule.add(resultObject, "code", i);
                BaseModule.add(resultObject, "message", message);
                UNBridge.sendEvent(NEED_TRANSLATE_RESULT, resultObject);
            }
        });
    }

}
