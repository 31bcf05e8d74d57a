/*
 * Exposes text translation to a bridge caller. Each bridged call parses a JSON array of strings,
 * hands the list to an ITranslateService looked up through ComponentsHelper, and answers
 * asynchronously with a JSON event sent on this module's tunnel. Both translate calls reply on
 * TRANSLATE_RESULT, and the check call replies on NEED_TRANSLATE_RESULT. Every reply carries
 * "code" and "message": 0 adds a result array, -1 marks a parse failure, and any other code is
 * passed through from the service's onFail. Each call registers its event before anything is sent
 * on it, including the parse-failure reply.
 */
package com.bytedance.ttgame.gbridge.optional;

import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.melbevia.module.translate.api.DetectTranslateCallback;
import com.bytedance.melbevia.module.translate.api.ITranslateService;
import com.bytedance.melbevia.module.translate.api.TranslateCallback;
import com.bytedance.melbevia.module.translate.api.TranslateModel;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslateModule implements BaseModule {

    /**
     * Event name shared by translateText and translateWithMimeType, so a caller cannot tell from
     * the event alone which of the two calls a reply answers; on success the payload key is
     * "translateResult".
     */
    public final static String TRANSLATE_RESULT = "requestTranslateTextResult";
    /**
     * Event name used only by needTranslateText; on success the payload key is
     * "checkNeedTranslateTextResult".
     */
    public final static String NEED_TRANSLATE_RESULT = "requestCheckNeedTranslateTextResult";

    /**
     * Tunnel given at construction; it is used for every registerEvent and sendEvent call and is
     * returned by getBridgeTunnel.
     */
    private String mTunnel;

    private IApplicationProvider app;

    public TranslateModule(String tunnel, IApplicationProvider app) {
        this.mTunnel = tunnel;
        this.app = app;
    }

    @GBridgeMethod(callName = "requestTranslateText")
    public void translateText(@GBridgeParam("translateStrings") String translateStr) {
        SdkLog.i("SdkInteraction", "translateText.");

        // Registration happens on every call and before parsing, so even the -1 error reply below
        // goes out on an already registered event.
        GBridgeManager.registerEvent(mTunnel, TRANSLATE_RESULT);

        // The service is looked up anew on each call rather than being held in a field.
        ITranslateService translateService = ComponentsHelper.getComponent(ITranslateService.class);
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(translateStr);
            for (int i = 0; i < array.length(); i++) {

                // For example, the input ["hi","bye"] yields the list [hi, bye] in the same order.
                // Input that is not a JSON array throws JSONException, which is handled by the
                // catch below.
                list.add((String)array.get(i));

            }
        } catch (JSONException e) {
            // The parse failure is reported with code -1 and the exception text, and the method
            // returns without calling the service.
            SdkLog.e("SdkInteraction", e.getLocalizedMessage());
            JSONObject jsonObject = new JSONObject();
            BaseModule.add(jsonObject, "code", -1);
            BaseModule.add(jsonObject, "message", e.getLocalizedMessage());
            GBridgeManager.sendEvent(mTunnel, TRANSLATE_RESULT, jsonObject);
            return;
        }

        // The method returns right after handing off the list; the outcome reaches the caller only
        // through one of these callbacks.
        translateService.translate(list, new TranslateCallback() {

            @Override
            public void onSuccess(@NotNull List<TranslateModel> result) {
                SdkLog.d("SdkInteraction", "translate success, result:" + result);

                JSONArray jsonArray = new JSONArray();
                // Each model contributes only its target text, in the order the service returned
                // them. For example, models with target texts "a" and "b" give translateResult
                // ["a","b"].
                for (TranslateModel translateModel : result) {
                    jsonArray.put(translateModel.getTargetText());
                }

                JSONObject msg = new JSONObject();
                BaseModule.add(msg, "code", 0);
                BaseModule.add(msg, "message", "success");
                BaseModule.add(msg, "translateResult", jsonArray);
                GBridgeManager.sendEvent(mTunnel, TRANSLATE_RESULT, msg);
            }

            @Override
            public void onFail(int code, @NotNull String result) {
                // The service's code and message are forwarded unchanged, and this reply carries
                // no translateResult key.
                SdkLog.i("SdkInteraction", "translate failed, result:" + code +"-->"+result);

                JSONObject msg = new JSONObject();
                BaseModule.add(msg, "code", code);
                BaseModule.add(msg, "message", result);

                GBridgeManager.sendEvent(mTunnel, TRANSLATE_RESULT, msg);
            }
        });
    }

    /**
     * Same flow as translateText, except that mimeType is passed through untouched to the service
     * and replies share the TRANSLATE_RESULT event.
     */
    @GBridgeMethod(callName = "requestTranslateTextWithMimeType")
    public void translateWithMimeType(@GBridgeParam("translateStrings") String translateStr, @GBridgeParam("translateMimeType") String mimeType) {
        SdkLog.i("SdkInteraction", "translateText.");

        GBridgeManager.registerEvent(mTunnel, TRANSLATE_RESULT);

        ITranslateService translateService = ComponentsHelper.getComponent(ITranslateService.class);
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(translateStr);
            for (int i = 0; i < array.length(); i++) {

                list.add((String)array.get(i));

            }
        } catch (JSONException e) {
            SdkLog.e("SdkInteraction", e.getLocalizedMessage());
            JSONObject jsonObject = new JSONObject();
            BaseModule.add(jsonObject, "code", -1);
            BaseModule.add(jsonObject, "message", e.getLocalizedMessage());
            GBridgeManager.sendEvent(mTunnel, TRANSLATE_RESULT, jsonObject);
            return;
        }

        translateService.translateWithMimeType(list, mimeType, new TranslateCallback() {

            @Override
            public void onSuccess(@NotNull List<TranslateModel> result) {
                SdkLog.d("SdkInteraction", "translate success, result:" + result);

                JSONArray jsonArray = new JSONArray();
                for (TranslateModel translateModel : result) {
                    jsonArray.put(translateModel.getTargetText());
                }

                JSONObject msg = new JSONObject();
                BaseModule.add(msg, "code", 0);
                BaseModule.add(msg, "message", "success");
                BaseModule.add(msg, "translateResult", jsonArray);
                GBridgeManager.sendEvent(mTunnel, TRANSLATE_RESULT, msg);
            }

            @Override
            public void onFail(int code, @NotNull String result) {
                SdkLog.i("SdkInteraction", "translate failed, result:" + code +"-->"+result);

                JSONObject msg = new JSONObject();
                BaseModule.add(msg, "code", code);
                BaseModule.add(msg, "message", result);

                GBridgeManager.sendEvent(mTunnel, TRANSLATE_RESULT, msg);
            }
        });
    }

    /**
     * Asks the service, for each string, whether it needs translation, and returns the answers on
     * NEED_TRANSLATE_RESULT.
     */
    @GBridgeMethod(callName = "requestCheckNeedTranslateText")
    public void needTranslateText(@GBridgeParam("translateStrings") String translateStr) {
        SdkLog.i("SdkInteraction", "needTranslateText.");

        GBridgeManager.registerEvent(mTunnel, NEED_TRANSLATE_RESULT);

        ITranslateService translateService = ComponentsHelper.getComponent(ITranslateService.class);
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(translateStr);
            for (int i = 0; i < array.length(); i++) {

                list.add((String)array.get(i));

            }
        } catch (JSONException e) {
            SdkLog.e("SdkInteraction", e.getLocalizedMessage());
            JSONObject jsonObject = new JSONObject();
            BaseModule.add(jsonObject, "code", -1);
            BaseModule.add(jsonObject, "message", e.getLocalizedMessage());
            GBridgeManager.sendEvent(mTunnel, NEED_TRANSLATE_RESULT, jsonObject);
            return;
        }

        translateService.needTranslate(list, new DetectTranslateCallback() {
            @Override
            public void onSuccess(@NotNull List<Boolean> result) {
                SdkLog.d("SdkInteraction", "translate success, result:" + result);

                JSONArray jsonArray = new JSONArray();
                // Each Boolean is appended as is. For example, two inputs answered true and false
                // give [true,false].
                for (Boolean translateModel : result) {
                    jsonArray.put(translateModel);
                }

                JSONObject msg = new JSONObject();
                BaseModule.add(msg, "code", 0);
                BaseModule.add(msg, "message", "success");
                BaseModule.add(msg, "checkNeedTranslateTextResult", jsonArray);
                GBridgeManager.sendEvent(mTunnel, NEED_TRANSLATE_RESULT, msg);
            }

            @Override
            public void onFail(int code, @NotNull String result) {
                // A failure reply for this call carries only the service's code and message, with
                // no result array.
                SdkLog.i("SdkInteraction", "translate failed, result:" + code +"-->"+result);

                JSONObject msg = new JSONObject();
                BaseModule.add(msg, "code", code);
                BaseModule.add(msg, "message", result);

                GBridgeManager.sendEvent(mTunnel, NEED_TRANSLATE_RESULT, msg);
            }
        });
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
