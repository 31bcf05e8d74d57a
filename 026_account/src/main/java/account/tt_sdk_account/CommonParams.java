/*
 * Collects analytics events for the verification flow and sends each one either to a native
 * EventClient or to an in-memory queue that the embedded web page reads. Each statistic method
 * builds a small JSONObject and calls onEvent, which adds the event name and the shared app and
 * device fields to it. Touch samples go through onEvent and also into motionList, which the page
 * fetches and empties through responseGetTouchToJs. Queued events leave in batches of up to
 * MAX_SIZE through reportEventToJs, responseGetDataToJs or flushEventQueue. Anything the JS bridge
 * does not accept is stored in LocalEventDb, and reportSingleDbEventToJs can resend it one message
 * at a time. Call verifyStart before the methods that report a duration.
 */
package account.tt_sdk_account;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonParams {
    /**
     * Epoch milliseconds set by verifyStart; duration fields subtract it from the current time,
     * e.g. a start at 1000 and a page load at 3500 give 2500. It stays 0 until verifyStart runs.
     */
    private static long verifyStartTime;

    // 验证码对话框弹框
    public static final String DIALOG_POP = "turing_verify_pop";
    // 验证码对话框重入弹框
    public static final String DIALOG_OVERRIDE = "turing_verify_pop_override";
    // 掩层关闭验证码对话框
    public static final String DIALOG_CLOSE_FB_MASK = "turing_verify_close_fb_mask";
    // 关闭按钮关闭验证码对话框
    public static final String DIALOG_CLOSE_FB_CLOSE = "turing_verify_close_fb_close";
    // 反馈按钮关闭验证码对话框
    public static final String DIALOG_CLOSE_FB_FEEDBACK = "turing_verify_close_fb_feedback";
    // 系统关闭验证码对话框
    public static final String DIALOG_CLOSE_FB_SYSTEM = "turing_verify_close_fb_system";
    // 系统版本过低
    public static final String SYSTEM_TOO_LOW = "turing_verify_system_low";
    // 加载网页成功
    public static final String WEBVIEW_LOAD_SUCCESS = "turing_verify_webview_success";
    // 加载网页失败
    public static final String WEBVIEW_LOAD_FAIL = "turing_verify_webview_fail";
    // 安全验证结果
    public static final String VERIFY_RESULT = "turing_verify_result";
    // JS调用SDK
    public static final String JS_CALL_NATIVE = "turing_verify_bridge_2_sdk";
    // SDK调用 JS
    public static final String NATIVE_CALL_JS = "turing_verify_bridge_2_fe";
    // 验证中屏幕方向
    public static final String SCREEN_ORIENTATION = "turing_verify_orientation";
    // 验证中发生屏幕旋转
    public static final String SCREEN_ORIENTATION_CHANGE = "turing_verify_orientation_change";
    // 报告用户轨迹
    public static final String TOUCH_EVENT = "touch_event";
    // SDK初始化
    public static final String SDK_INIT = "turing_verify_init_sdk";
    // SDK配置拉取
    public static final String SDK_FETCH_CONFIG = "turing_verify_fetch_config";
    // 弹框挂起
    public static final String DIALOG_BACKGROUND = "turing_verify_background";
    // 错误信息
    public static final String COMMON_ERR = "turing_verify_err_msg";

    /**
     * Extra key/value pairs merged into every event by addCommonParams. updateCommonParams
     * replaces the whole map rather than changing it in place, so an iteration already running
     * keeps reading the map it started with.
     */
    private static Map<String, String> commonParams = new HashMap<String, String>();

    /**
     * Guards motionList; every add, clear and copy takes it. Because it is reentrant,
     * buildTouchResponse can call clearMotionList while already holding it.
     */
    private static ReentrantLock motionLock = new ReentrantLock();
    /**
     * Touch samples collected since the page last fetched them. These are the same JSONObject
     * instances passed to onEvent, so each one also carries the event name and the common fields.
     */
    private static List<JSONObject> motionList = new LinkedList<JSONObject>();

    /**
     * Capacity of eventQueue and the largest batch that drainEvents removes in one call.
     */
    public static final int MAX_SIZE = 500;
    /**
     * Once eventQueue holds more than this many events, enqueueEvent signals the dispatcher after
     * every further add.
     */
    public static final int THREHOLD_SIZE = 100;

    /**
     * Marks the start of verification; the close, page-load and result statistics measure their
     * duration from this moment.
     */
    public static void verifyStart() {
        verifyStartTime = System.currentTimeMillis();
    }

    /**
     * Records one touch sample under the keys timestamp, force, majorRadius, phase, x and y. If
     * building the object fails, the sample is dropped entirely. Otherwise it is first reported as
     * an event and then kept for the page's getTouch request.
     */
    public static void statisticUserMotion(long timestamp, float force, float radius, int action, float x, float y) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("force", force);
            jsonObject.put("majorRadius", radius);
            jsonObject.put("phase", action);
            jsonObject.put("x", x);
            jsonObject.put("y", y);
        } catch (JSONException e) {
            Logger.printException(e);
            return;
        }
        CommonParams.onEvent(TOUCH_EVENT, jsonObject);
        try {
            // If the thread is interrupted while waiting, the sample has already been reported but
            // is not added to the list.
            motionLock.lockInterruptibly();
            motionList.add(jsonObject);
            motionLock.unlock();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void clearMotionList() {
        try {
            motionLock.lockInterruptibly();
            motionList.clear();
            motionLock.unlock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers the page's getTouch bridge request. Returns false when no JsBridge is registered and
     * otherwise returns what callJsCode reports. Unlike dispatchToJs, this method does not store a
     * failed delivery.
     */
    public static boolean responseGetTouchToJs(BridgeMessage messageV2) {
        String resultJs = buildTouchResponse(messageV2);
        boolean result = false;
        JsBridge bridge = SdkContext.getInstance().getJsBridge();
        if (bridge != null) {
            result = bridge.callJsCode(resultJs);
        }
        return result;
    }

    private static String buildTouchResponse(BridgeMessage messageV2) {
        // Logs the outgoing native-to-JS call before the reply is built.
        CommonParams.statisticJsBridgeCall(false, "bytedcert.getTouch");

        // Stays null if any step below throws.
        String resultJs = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("os_name", "android");

            // The array is built from the list while the lock is held, and then the list is
            // emptied, so each sample reaches the page only once.
            motionLock.lockInterruptibly();
            JSONArray jsonArray = new JSONArray(CommonParams.motionList);
            CommonParams.clearMotionList();
            motionLock.unlock();

            jsonObject.put("touch", jsonArray);

            // Wraps the object holding os_name and touch as a callback reply to the request
            // carried in messageV2.
            resultJs = BridgeMessage.parseNativeResponse(
                    1,
                    "callback", jsonObject, messageV2).toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultJs;
    }

    /**
     * Merges params into the extra common fields. A null value removes the key; any other value
     * adds the key or overwrites it. E.g. current {a=1, b=2} with params {a=null, c=3} becomes
     * {b=2, c=3}. The work is done on a copy, which is then swapped in.
     */
    public static void updateCommonParams(Map<String, String> params) {
        try {
            Map<String, String> newMap = new HashMap<String, String>();
            newMap.putAll(commonParams);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (null == value) {
                    newMap.remove(key);
                } else {
                    newMap.put(key, value);
                }
            }
            commonParams = newMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Central sink for every event. It changes param in place by adding the event name and the
     * common fields, so the caller's object carries them afterwards. A null or empty name drops
     * the event without touching param.
     */
    public static void onEvent(String eventName, JSONObject param) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        try {
            param.put("event", eventName);
        } catch (Exception e) {
            Logger.printException(e);
        }

        //add common param
        addCommonParams(param);

        EventClient eventClient = SdkContext.getInstance().getConfig().getEventClient();
        // Native reporting needs both the remote setting and a configured EventClient; otherwise
        // the event falls back to the H5 queue.
        if (ServiceSettingsManager.INSTANCE.getUseNativeReport() && eventClient != null) {
            try {
                param.put("params_for_special", "turing");
            } catch (Exception e) {
                Logger.printException(e);
            }

            // Native names always carry the turing_ prefix: touch_event becomes
            // turing_touch_event, while turing_verify_pop is left unchanged. The event field
            // inside param keeps the name as it was given.
            if (eventName.startsWith("turing_") == false) {
                eventName = "turing_"+ eventName;
            }
            eventClient.onEvent(eventName, param);

            if (Logger.isDebug()) {
                Logger.d("event", "native:" + eventName);
            }
        } else {
            // Queues a string snapshot, so later changes to param do not reach the queue.
            enqueueEvent(param.toString());

            if (Logger.isDebug()) {
                Logger.d("event", "h5:" + eventName);
            }
        }

        if (Logger.isDebug()) {
            Logger.d("event", param.toString());
        }
    }

    /**
     * Order matters here: the fixed config fields and time go in first and the extra map goes in
     * last. An extra key with the same name, such as channel, time or event, therefore overrides
     * the built-in value. An exception stops the remaining fields from being added, but onEvent
     * still sends the event.
     */
    private static void addCommonParams(JSONObject param) {
        try {
            VerifyConfig config = SdkContext.getInstance().getConfig();
            // add outside(business) common params
            param.put("channel", config.getChannel());
            param.put("app_name", config.getAppName());
            param.put("app_version", config.getAppVersion());
            param.put("aid", config.getAppId());

            // add inside(business) common params
            param.put("sdk_version", config.getSdkVersion());
            param.put("device_brand", config.getDeviceBrand());
            param.put("device_model", config.getDeviceModel());
            param.put("os_version", config.getOsVersion());
            param.put("os_name", config.getOsName());
            param.put("locale", config.getLocale());
            param.put("iid", config.getInstallId());
            param.put("user_id", config.getUserId());
            param.put("did", config.getDeviceId());

            // add inside(data) common params
            param.put("time", System.currentTimeMillis());

            // add extra common params
            for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                param.put(entry.getKey(), entry.getValue());
            }

        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Each statistic method below builds a small payload and hands it to onEvent; a JSONException
     * is logged and that event is dropped.
     */
    public static void statisticDialogPop(int isMaskSupport) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", isMaskSupport);
        } catch (JSONException e) {
            Logger.printException(e);
            return;
        }
        CommonParams.onEvent(DIALOG_POP, jsonObject);
    }

    public static void statisticDialogConfilct(int isOverride) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", isOverride);
        } catch (JSONException e) {
            Logger.printException(e);
            return;
        }
        CommonParams.onEvent(DIALOG_OVERRIDE, jsonObject);
    }

    public static void statisticSdkInit(long duration) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("duration", duration);
        } catch (JSONException e) {
            Logger.printException(e);
            return;
        }
        CommonParams.onEvent(SDK_INIT, jsonObject);
    }

    public static void statisticDialogBackground(long duration) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("duration", duration);
        } catch (JSONException e) {
            Logger.printException(e);
            return;
        }
        CommonParams.onEvent(DIALOG_BACKGROUND, jsonObject);
    }

    public static void statisticFetchConfig(long duration, int result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("duration", duration);
            jsonObject.put("result", result);
        } catch (JSONException e) {
            Logger.printException(e);
            return;
        }
        CommonParams.onEvent(SDK_FETCH_CONFIG, jsonObject);
    }

    /**
     * Only the four close reasons are reported, each with the time elapsed since verifyStart; any
     * other string is ignored without an event.
     */
    public static void statisticFeedbackCloseByReason(String reason) {
        switch (reason) {
            case DIALOG_CLOSE_FB_MASK:
            case DIALOG_CLOSE_FB_CLOSE:
            case DIALOG_CLOSE_FB_FEEDBACK:
            case DIALOG_CLOSE_FB_SYSTEM:
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("duration", (System.currentTimeMillis() - verifyStartTime));
                } catch (JSONException e) {
                    Logger.printException(e);
                    return;
                }
                CommonParams.onEvent(reason, jsonObject);
                break;
        }
    }

    public static void statisticSystemTooLow(int isMaskSupport, int osVersion) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", isMaskSupport);
            jsonObject.put("os_version", osVersion);
        } catch (JSONException e) {
            Logger.printException(e);
            return;
        }
        CommonParams.onEvent(SYSTEM_TOO_LOW, jsonObject);
    }

    public static void statisticLoadPageSuccess(int isBuildDialog) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("duration", (System.currentTimeMillis() - verifyStartTime));
            jsonObject.put("type", isBuildDialog);
        } catch (JSONException e) {
            Logger.printException(e);
            return;
        }
        CommonParams.onEvent(WEBVIEW_LOAD_SUCCESS, jsonObject);
    }

    public static void statisticLoadPageFail(int isBuildDialog, int errCode, String errMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("duration", (System.currentTimeMillis() - verifyStartTime));
            jsonObject.put("type", isBuildDialog);
            jsonObject.put("code", errCode);
            // A null message leaves the msg key out instead of sending it.
            if (null != errMsg) {
                jsonObject.put("msg", errMsg);
            }
        } catch (JSONException e) {
            Logger.printException(e);
            return;
        }
        CommonParams.onEvent(WEBVIEW_LOAD_FAIL, jsonObject);
    }

    public static void statisticVerifyResult(int result, String mode, int challengeCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("duration", (System.currentTimeMillis() - verifyStartTime));
            jsonObject.put("mode", mode);
            jsonObject.put("challenge_code", challengeCode);
            jsonObject.put("result", result);
        } catch (JSONException e) {
            Logger.printException(e);
            return;
        }
        CommonParams.onEvent(VERIFY_RESULT, jsonObject);
    }

    /**
     * When isNative is true this reports a JS-to-SDK call as JS_CALL_NATIVE; when false it reports
     * an SDK-to-JS call as NATIVE_CALL_JS. buildTouchResponse and buildGetDataResponse both pass
     * false.
     */
    public static void statisticJsBridgeCall(boolean isNative, String name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
        } catch (JSONException e) {
            Logger.printException(e);
            return;
        }
        CommonParams.onEvent(isNative ? JS_CALL_NATIVE : NATIVE_CALL_JS, jsonObject);
    }

    public static void statisticOrientation(int screenOrientation) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orientation", screenOrientation);
        } catch (JSONException e) {
            Logger.printException(e);
            return;
        }
        CommonParams.onEvent(SCREEN_ORIENTATION, jsonObject);
    }

    public static void statisticOrientationChange(int screenOrientation) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orientation", screenOrientation);
        } catch (JSONException e) {
            Logger.printException(e);
            return;
        }
        CommonParams.onEvent(SCREEN_ORIENTATION_CHANGE, jsonObject);
    }

    public static void statisticError(String errMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg", errMsg);
        } catch (JSONException e) {
            Logger.printException(e);
            return;
        }
        CommonParams.onEvent(COMMON_ERR, jsonObject);
    }

    // event to js

    private static LinkedBlockingQueue<String> eventQueue = new LinkedBlockingQueue<String>(MAX_SIZE);

    /**
     * Queues a serialized event for the page. With THREHOLD_SIZE at 100, the 101st queued event
     * sends the dispatcher message, and so does every later one while the queue stays above 100.
     */
    private static void enqueueEvent(String event) {
        eventQueue.add(event);
        if (eventQueue.size() > THREHOLD_SIZE) {
            // 超过阈值时发送消息 3
            MessageDispatcher.getInstance().sendMessage(3, null);
        }
    }

    /**
     * Drains up to MAX_SIZE queued events into a verifyReport call; returns null when the queue is
     * empty.
     */
    private static String buildReportPayload() {
        return buildVerifyReportJs(drainEvents(eventQueue));
    }

    /**
     * Returns null for a null or empty array, so callers can treat null as nothing to send.
     * Otherwise the batch goes under data in a native-to-JS call named bytedcert.verifyReport.
     */
    private static String buildVerifyReportJs(JSONArray data) {
        if (data == null || data.length() == 0) {
            return null;
        }
        JSONObject messageData = new JSONObject();
        try {
            messageData.put("data", data);
        } catch (JSONException e) {
            Logger.printException(e);
            return null;
        }

        return BridgeMessage.parseNativeCallJs(1,
                "bytedcert.verifyReport", "call", messageData, "bytedcert.verifyReport");
    }

    /**
     * Answers the page's getData request with whatever is queued. An empty queue still yields a
     * reply with an empty data array, so the page's callback gets an answer whenever building
     * succeeds.
     */
    private static String buildGetDataResponse(BridgeMessage messageV2) {
        CommonParams.statisticJsBridgeCall(false, "bytedcert.getData");
        JSONArray eventArray = drainEvents(eventQueue);
        if (eventArray == null) {
            eventArray = new JSONArray();
        }
        JSONObject messageData = new JSONObject();
        String resultJs = null;
        try {
            messageData.put("data", eventArray);
            resultJs = BridgeMessage.parseNativeResponse(
                    1,
                    "callback", messageData, messageV2).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultJs;
    }

    /**
     * Moves at most MAX_SIZE strings out of the queue in FIFO order; anything beyond that stays
     * for the next call. Each array element is an event's JSON text, not a nested object. Returns
     * null rather than an empty array when nothing was queued.
     */
    private static JSONArray drainEvents(LinkedBlockingQueue<String> queue) {
        LinkedList<String> batch = new LinkedList<String>();
        int fetched = queue.drainTo(batch, MAX_SIZE);
        if (fetched == 0) {
            return null;
        }
        return new JSONArray(batch);
    }

    /**
     * Wraps a batch as a verifyReport message and stores it in LocalEventDb instead of sending it;
     * null or empty input does nothing.
     */
    static void sendEventData(JSONArray event) {
        if (event == null || event.length() == 0) {
            return;
        }

        String report = CommonParams.buildVerifyReportJs(event);
        saveEventToDb(report);
    }

    /**
     * Stores one message under the turing_event key, which reportSingleDbEventToJs reads back.
     */
    private static void saveEventToDb(String eventMsg) {
        if (eventMsg == null) {
            return;
        }
        LocalEventDb.getInstance().insert("turing_event", eventMsg);
    }

    /**
     * Moves up to MAX_SIZE queued events straight into storage without using the bridge.
     */
    static void flushEventQueue() {
        CommonParams.sendEventData(drainEvents(eventQueue));
    }

    /**
     * Sends js through the bridge and returns true only if a bridge exists and accepts the code.
     * On failure, a getData reply is parsed back into its event array and stored as a verifyReport
     * message, and anything else is stored as it is. A null js returns false and stores nothing.
     */
    private static boolean dispatchToJs(String js, boolean isGetData) {
        if (js == null) {
            return false;
        }
        boolean result = false;
        JsBridge bridge = SdkContext.getInstance().getJsBridge();
        if (bridge != null) {
            result = bridge.callJsCode(js);
        }
        if (!result) {
            if (isGetData) {
                sendEventData(BridgeMessage.parseGetDataResponse(js));
            } else {
                saveEventToDb(js);
            }
        }
        return result;
    }

    /**
     * Pushes the current queue batch to the page; returns false when the queue was empty or the
     * batch had to be stored instead.
     */
    public static boolean reportEventToJs() {
        return dispatchToJs(buildReportPayload(), false);
    }

    public static boolean responseGetDataToJs(BridgeMessage messageV2) {
        return dispatchToJs(buildGetDataResponse(messageV2), true);
    }

    /**
     * Takes one stored message out of LocalEventDb and resends it; if the bridge refuses it,
     * dispatchToJs stores it again. Returns false when storage held nothing.
     */
    public static boolean reportSingleDbEventToJs() {
        String msgJs = LocalEventDb.getInstance().queryAndDelete("turing_event");
        if (msgJs == null) {
            return false;
        } else {
            return dispatchToJs(msgJs, false);
        }
    }
}
