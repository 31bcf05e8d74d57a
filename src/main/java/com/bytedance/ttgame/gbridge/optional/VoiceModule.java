/*
 * Connects a bridge caller to three voice components: voice messages, speech recognition and voice
 * translation. Each method tagged with a bridge call name logs the call and registers the event
 * names it expects to emit on the tunnel. It then looks up the service component and forwards the
 * request. The listener classes turn service callbacks into JSON payloads sent as events on the
 * same tunnel, while translation answers through the caller's bridge context instead. A shared
 * static table rewrites service error codes for the recording, fetch and voice-message playback
 * paths before they are reported.
 */
package com.bytedance.ttgame.gbridge.optional;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import com.bytedance.gbridge.GBridgeContext;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.melbevia.module.asr.api.ASRInitConfig;
import com.bytedance.melbevia.module.asr.api.ASRResult;
import com.bytedance.melbevia.module.asr.api.ISpeechRecognitionListener;
import com.bytedance.melbevia.module.asr.api.ISpeechRecognitionService;
import com.bytedance.melbevia.module.voice.api.IFetchVoiceListener;
import com.bytedance.melbevia.module.voice.api.IPlayVoiceListener;
import com.bytedance.melbevia.module.voice.api.IRecordVoiceListener;
import com.bytedance.melbevia.module.voice.api.IVoiceMessageService;
import com.bytedance.melbevia.module.voice.api.VoiceMessageConfig;
import com.bytedance.ttgame.module.vtranslate.api.IVoiceTranslateListener;
import com.bytedance.ttgame.module.vtranslate.api.IVoiceTranslateService;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class VoiceModule implements BaseModule {

    /**
     * Event names for the voice-message path; the two play names are also used when
     * speech-recognition playback reports through PlayVoiceListener.
     */
    private static final String IM_START_PLAY_RESULT = "requestStartPlayResult";
    private static final String IM_FINISH_PLAY_RESULT = "requestFinishPlayResult";
    private static final String IM_START_RECORD_RESULT = "requestStartRecordResult";
    private static final String IM_FINISH_RECORD_RESULT = "requestFinishRecordResult";
    private static final String IM_NOTIFY_LEFT_SECOND_RESULT = "requestNotifyLeftSecondResult";
    private static final String IM_EXCEED_LIMIT_TIME_RESULT = "requestExceedLimitTimeResult";
    private static final String IM_RECORD_VOLUME_RESULT = "requestNotifyVolumeResult";
    private static final String IM_FETCH_LOCAL_PATH_RESULT = "requestFetchLocalPathResult";

    /**
     * Event names for the speech-recognition path. ASR_START_RECORD_RESULT has the same string
     * value as IM_START_RECORD_RESULT, so both recording paths emit their start result under one
     * event name.
     */
    private static final String ASR_INIT_RESULT = "requestInitResult";
    private static final String ASR_START_ENGINE_RESULT = "requestStartEngineResult";
    private static final String ASR_STOP_ENGINE_RESULT = "requestStopEngineResult";
    private static final String ASR_ENGINE_ERROR_RESULT = "requestEngineErrorResult";
    private static final String ASR_START_RECORD_RESULT = "requestStartRecordResult";
    private static final String ASR_STOP_RECORD_RESULT = "requestStopRecordResult";
    private static final String ASR_CANCEL_RECORD_RESULT = "requestCancelRecordResult";
    private static final String ASR_PARTIAL_TRANSLATE_RESULT = "requestPartialTranslateResult";
    private static final String ASR_TRANSLATE_RESULT = "requestTranslateResult";
    private static final String ASR_FINAL_TRANSLATE_RESULT = "requestFinalTranslateResult";
    private static final String ASR_RECORD_VOLUME_RESULT = "requestVolumeLevelResult";

    // SDK 错误码 -> 对外错误码
    private static SparseIntArray sImVoiceErrorCode = new SparseIntArray();

    static {
        // Lookup is by exact key, and codes not listed pass through unchanged. For example, -103
        // becomes 1 and -300 stays -300. Both -102 and -202 collapse to 3, so the caller cannot
        // tell those two apart.
        sImVoiceErrorCode.put(-101, 2);
        sImVoiceErrorCode.put(-103, 1);
        sImVoiceErrorCode.put(-102, 3);
        sImVoiceErrorCode.put(-202, 3);
        sImVoiceErrorCode.put(-201, 4);
    }

    /**
     * Stores the tunnel and provider that every bridge method and listener below reads; nothing
     * else assigns these fields.
     */
    public VoiceModule(String tunnel, IApplicationProvider application) {
        mTunnel = tunnel;
        mApplication = application;
    }

    /**
     * The tunnel that all events and results of this module travel on. The static listener classes
     * receive a copy through their constructors because they cannot read this field.
     */
    private String mTunnel;
    /**
     * Read only at init time to get the Activity that the voice services are bound to.
     */
    private IApplicationProvider mApplication;

    /**
     * Installs the listeners that produce all voice-message record, play and fetch events, so
     * record and play requests only emit events once this has run with those listeners attached.
     * The play listener is built with true, so its errors go through the code table.
     */
    @GBridgeMethod(callName = "requestInitIM")
    public void initVoice(
            @GBridgeParam("savePath") String savePath,
            @GBridgeParam("playMode") int playMode,
            @GBridgeParam("expireTime") long expireTime) {
        SdkLog.i("SdkInteraction", "initVoice");
        // expireTime is taken in seconds, so a value of 86400 sets a one-day expiry.
        VoiceMessageConfig config = new VoiceMessageConfig.Builder()
                .setVoiceStorePath(savePath)
                .setExpireTime(expireTime, TimeUnit.SECONDS)
                .setPlayMode(playMode)
                .setRecordVoiceListener(new RecordVoiceListener())
                .setPlayVoiceListener(new PlayVoiceListener(true, mTunnel))
                .setFetchVoiceListener(new FetchVoiceListener())
                .build();
        // The component is looked up again on each call rather than cached in a field.
        IVoiceMessageService service = ComponentsHelper.getComponent(IVoiceMessageService.class);
        Activity activity = mApplication.getCurrentActivity();
        // The Activity is whatever is current at call time, and it may differ from the one current
        // when later requests run.
        service.initWithConfig(activity, config);
    }

    /**
     * 兜底开播
     *
     * @param voiceIdsStr 多段语音的voiceId
     */
    @GBridgeMethod(callName = "requestStartPlay")
    public void playVoice(@GBridgeParam("voiceIds") String voiceIdsStr) {
        // voiceIdsStr is expected to be a JSON array of strings, such as ["a","b"], which yields
        // two ids that are played in list order.
        SdkLog.v("SdkInteraction", "playVoice");

        // The anonymous TypeToken subclass keeps the List<String> type argument, so Gson builds a
        // list of strings instead of an untyped list.
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        List<String> voiceIds = GSON.fromJson(voiceIdsStr, listType);
        // Both play events are registered before play is called, because PlayVoiceListener sends
        // onStart and onError on the start event and onComplete on the finish event.
        GBridgeManager.registerEvent(mTunnel, IM_START_PLAY_RESULT);
        GBridgeManager.registerEvent(mTunnel, IM_FINISH_PLAY_RESULT);

        IVoiceMessageService service = ComponentsHelper.getComponent(IVoiceMessageService.class);
        service.play(voiceIds);
    }

    /**
     * 兜底停播
     */
    @GBridgeMethod(callName = "requestStopPlay")
    public void stopPlayVoice() {
        // Registers nothing; any outcome is reported only by the listener installed in initVoice.
        SdkLog.v("SdkInteraction", "stopPlayVoice");
        IVoiceMessageService service = ComponentsHelper.getComponent(IVoiceMessageService.class);
        service.stop();
    }

    /**
     * 兜底开始录制语音
     */
    @GBridgeMethod(callName = "requestStartRecord")
    public void beginRecordVoice() {
        SdkLog.v("SdkInteraction", "beginRecordVoice");
        // These five events cover everything RecordVoiceListener sends: start, finish or error,
        // seconds left, time limit reached and volume.
        GBridgeManager.registerEvent(mTunnel, IM_START_RECORD_RESULT);
        GBridgeManager.registerEvent(mTunnel, IM_FINISH_RECORD_RESULT);
        GBridgeManager.registerEvent(mTunnel, IM_NOTIFY_LEFT_SECOND_RESULT);
        GBridgeManager.registerEvent(mTunnel, IM_EXCEED_LIMIT_TIME_RESULT);
        GBridgeManager.registerEvent(mTunnel, IM_RECORD_VOLUME_RESULT);
        IVoiceMessageService service = ComponentsHelper.getComponent(IVoiceMessageService.class);
        service.beginRecord();
    }

    /**
     * 兜底取消录制语音
     */
    @GBridgeMethod(callName = "requestCancelRecord")
    public void cancelRecordVoice() {
        // Registers no event; a cancelled recording reports nothing beyond what the record
        // listener receives from the service.
        SdkLog.v("SdkInteraction", "cancelRecordVoice");
        IVoiceMessageService service = ComponentsHelper.getComponent(IVoiceMessageService.class);
        service.cancelRecord();
    }

    /**
     * 兜底结束录制语音
     */
    @GBridgeMethod(callName = "requestStopRecord")
    public void endRecordVoice() {
        // The uploaded voice's id and duration arrive later through
        // RecordVoiceListener.onUploadSuccess on the finish-record event.
        SdkLog.v("SdkInteraction", "endRecordVoice");
        IVoiceMessageService service = ComponentsHelper.getComponent(IVoiceMessageService.class);
        service.endRecordAndUpload();
    }

    /**
     * 兜底释放
     */
    @GBridgeMethod(callName = "requestRelease")
    public void releaseVoice() {
        // Releases the voice-message service; no event is registered or sent here.
        SdkLog.v("SdkInteraction", "releaseVoice");
        IVoiceMessageService service = ComponentsHelper.getComponent(IVoiceMessageService.class);
        service.release();
    }

    /**
     * 兜底获取本地地址
     */
    @GBridgeMethod(callName = "requestFetchLocalPath")
    public void requestFetchLocalPath(@GBridgeParam("data") JSONObject data) {
        // optString returns an empty string when voiceId is missing, so the fetch still runs, and
        // its answer comes back on the fetch event through FetchVoiceListener.
        GBridgeManager.registerEvent(mTunnel, IM_FETCH_LOCAL_PATH_RESULT);
        SdkLog.v("SdkInteraction", "requestFetchLocalPath");
        String voiceId = data.optString("voiceId");
        IVoiceMessageService service = ComponentsHelper.getComponent(IVoiceMessageService.class);
        service.fetchVoiceLocalPathByVid(voiceId);
    }

    /**
     * 中转翻译
     *
     * @param voiceId       音频的id
     * @param bridgeContext 回调
     */
    @GBridgeMethod(callName = "requestTranslate")
    public void translate(@GBridgeParam("voiceId") final String voiceId,
                          @GBridgeParam GBridgeContext bridgeContext) {

        // Unlike the other requests, the answer goes through this call's bridgeContext rather than
        // a tunnel event, so no event is registered. voiceId is final so that both callbacks can
        // echo it back.
        SdkLog.v("SdkInteraction", "translate voice");
        IVoiceTranslateService service = ComponentsHelper.getComponent(IVoiceTranslateService.class);
        service.translate(voiceId, new IVoiceTranslateListener() {
            @Override
            public void onSuccess(String text) {
                JSONObject data = new JSONObject();
                // Code 0 marks success, and voiceContent carries the text produced from the audio.
                BaseModule.add(data, "code", 0);
                BaseModule.add(data, "message", "translate voice success");
                BaseModule.add(data, "voiceId", voiceId);
                //字段名是音频转文本后的内容
                BaseModule.add(data, "voiceContent", text);
                bridgeContext.callBackResult(data);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                // The failure code is passed on as received, without the error-code table used on
                // the record and fetch paths.
                JSONObject paramsWithExpire = new JSONObject();
                BaseModule.add(paramsWithExpire, "code", code);
                BaseModule.add(paramsWithExpire, "message", errorMsg);
                BaseModule.add(paramsWithExpire, "voiceId", voiceId);
                bridgeContext.callBackResult(paramsWithExpire);
            }
        });
    }

    @Override
    public String getBridgeTunnel() {
        // Returns the tunnel given to the constructor.
        return mTunnel;
    }

    /**
     * Inner (non-static) class, so it reads the outer mTunnel directly. Errors and upload success
     * both arrive on the finish-record event.
     */
    private class RecordVoiceListener implements IRecordVoiceListener {
        /**
         * Holds the recording length between callbacks: cleared in onStart, set in onComplete, and
         * read in onUploadSuccess. It stays 0 if upload success arrives without a preceding
         * onComplete.
         */
        private long duratonMs;

        @Override
        public void onStart() {
            // Cleared first so a later upload cannot report the previous recording's length.
            duratonMs = 0;

            JSONObject data = new JSONObject();
            BaseModule.add(data, "code", 0);
            BaseModule.add(data, "message", "start record voice");
            GBridgeManager.sendEvent(mTunnel, IM_START_RECORD_RESULT, data);
        }

        @Override
        public void onAudioVolume(double volume) {
            JSONObject data = new JSONObject();
            BaseModule.add(data, "code", 0);
            // The volume value is forwarded as received, with no scaling.
            BaseModule.add(data, "volume", volume);
            GBridgeManager.sendEvent(mTunnel, IM_RECORD_VOLUME_RESULT, data);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            JSONObject data = new JSONObject();
            //错误码替换
            if (sImVoiceErrorCode.indexOfKey(errorCode) >= 0) {
                //替换后的错误码
                errorCode = sImVoiceErrorCode.get(errorCode);
            }

            BaseModule.add(data, "code", errorCode);
            // The service message is prefixed, so the caller sees "record voice error:" followed
            // by the original text.
            String errorMessage = "record voice error:" + errorMsg;
            BaseModule.add(data, "message", errorMessage);
            GBridgeManager.sendEvent(mTunnel, IM_FINISH_RECORD_RESULT, data);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            JSONObject data = new JSONObject();
            BaseModule.add(data, "code", 0);
            BaseModule.add(data, "message", "record voice tick notify");
            // Integer division truncates, so 4500 ms left is reported as 4 seconds.
            BaseModule.add(data, "leftSecond", millisUntilFinished / 1000);
            GBridgeManager.sendEvent(mTunnel, IM_NOTIFY_LEFT_SECOND_RESULT, data);
        }

        @Override
        public void onTickFinish() {
            JSONObject data = new JSONObject();
            BaseModule.add(data, "code", 0);
            BaseModule.add(data, "message", "record exceed limit time");
            // Sent on its own event, separate from the finish-record event that carries the
            // uploaded voice.
            GBridgeManager.sendEvent(mTunnel, IM_EXCEED_LIMIT_TIME_RESULT, data);
        }

        @Override
        public void onComplete(long durationMs) {
            // Only stores the length; it reaches the caller as voiceDuration in the upload-success
            // event.
            duratonMs = durationMs;

        }

        @Override
        public void onUploadSuccess(String voiceId) {
            JSONObject data = new JSONObject();
            BaseModule.add(data, "code", 0);
            BaseModule.add(data, "message", "upload voice success");
            BaseModule.add(data, "voiceId", voiceId);
            // The duration is in milliseconds, as received in onComplete.
            BaseModule.add(data, "voiceDuration", duratonMs);
            GBridgeManager.sendEvent(mTunnel, IM_FINISH_RECORD_RESULT, data);
        }
    }

    /**
     * Turns the result of a local-path lookup into one fetch event that carries a code derived
     * from the path and the error text.
     */
    private class FetchVoiceListener implements IFetchVoiceListener {

        @Override
        public void onAudioFinishFetchVid(@NonNull String voiceId,
                                          String localPath,
                                          String errorCode,
                                          String errorMsg) {
            JSONObject data = new JSONObject();
            SdkLog.v("SdkInteraction", "FetchVoiceLocalPathByVid Success: "
                    + "voiceId = " + voiceId + " ," + "localPath = " + localPath
                    + " ," + "errorCode = " + errorCode + " ,"
                    + "errorDescription = " + errorMsg);
            // The code stays 0 whenever localPath is non-empty, whatever errorCode says. With an
            // empty path it defaults to -202, and a numeric errorCode replaces that default. For
            // example, an empty path with errorCode null gives -202, which the table turns into 3.
            // A non-numeric errorCode is logged by the catch and keeps -202.
            int code = 0;
            boolean isEmpty = TextUtils.isEmpty(localPath);
            if (isEmpty) {
                code = -202;
                if (!TextUtils.isEmpty(errorCode)) {
                    try {
                        code = Integer.parseInt(errorCode);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 错误码替换
            if (sImVoiceErrorCode.indexOfKey(code) >= 0) {
                //替换后的错误码
                code = sImVoiceErrorCode.get(code);
            }

            BaseModule.add(data, "code", code);
            // The message is "success" whenever errorMsg is empty, even if the code shows a
            // failure.
            BaseModule.add(data, "message", TextUtils.isEmpty(errorMsg) ? "success" : errorMsg);
            BaseModule.add(data, "voiceId", voiceId);
            BaseModule.add(data, "localPath", localPath);
            GBridgeManager.sendEvent(mTunnel, IM_FETCH_LOCAL_PATH_RESULT, data);
        }
    }

    /**
     * 兜底初始化
     */
    @GBridgeMethod(callName = "requestASRInit")
    public void initEngine(@GBridgeParam("playMode") int playMode) {
        // Registers all eleven speech-recognition events at once, unlike the voice-message path,
        // which registers per request. It then initialises the engine with a recognition listener
        // and a play listener.
        SdkLog.v("SdkInteraction", "initEngine");
        GBridgeManager.registerEvent(mTunnel, ASR_INIT_RESULT);
        GBridgeManager.registerEvent(mTunnel, ASR_START_ENGINE_RESULT);
        GBridgeManager.registerEvent(mTunnel, ASR_STOP_ENGINE_RESULT);
        GBridgeManager.registerEvent(mTunnel, ASR_ENGINE_ERROR_RESULT);

        GBridgeManager.registerEvent(mTunnel, ASR_START_RECORD_RESULT);
        GBridgeManager.registerEvent(mTunnel, ASR_STOP_RECORD_RESULT);
        GBridgeManager.registerEvent(mTunnel, ASR_CANCEL_RECORD_RESULT);
        GBridgeManager.registerEvent(mTunnel, ASR_PARTIAL_TRANSLATE_RESULT);
        GBridgeManager.registerEvent(mTunnel, ASR_TRANSLATE_RESULT);
        GBridgeManager.registerEvent(mTunnel, ASR_FINAL_TRANSLATE_RESULT);
        GBridgeManager.registerEvent(mTunnel, ASR_RECORD_VOLUME_RESULT);

        // The play listener is built with false, so playback errors on this path are sent with the
        // service's own codes. Its events use the IM play names, which are registered in startPlay
        // rather than here.
        Activity activity = mApplication.getCurrentActivity();
        ISpeechRecognitionService speechRecognitionService = ComponentsHelper.getComponent(ISpeechRecognitionService.class);
        ASRInitConfig config = new ASRInitConfig(activity, playMode,
                new SpeechRecognitionListener(mTunnel),
                new PlayVoiceListener(false, mTunnel));
        speechRecognitionService.init(config);
    }

    /**
     * 兜底开始录音
     */
    @GBridgeMethod(callName = "requestASRStartRecord")
    public void startRecord() {
        // The outcome arrives through SpeechRecognitionListener as a start-record event, using the
        // name shared with the voice-message path.
        SdkLog.v("SdkInteraction", "startRecord");
        ISpeechRecognitionService speechRecognitionService = ComponentsHelper.getComponent(ISpeechRecognitionService.class);
        speechRecognitionService.startRecord();
    }

    /**
     * 兜底结束录音
     */
    @GBridgeMethod(callName = "requestASRStopRecord")
    public void stopRecord() {
        // The outcome arrives on the stop-record event through SpeechRecognitionListener.
        SdkLog.v("SdkInteraction", "stopRecord");
        ISpeechRecognitionService speechRecognitionService = ComponentsHelper.getComponent(ISpeechRecognitionService.class);
        speechRecognitionService.stopRecord();
    }

    /**
     * 兜底取消录音
     */
    @GBridgeMethod(callName = "requestASRCancelRecord")
    public void cancelRecord() {
        // The outcome arrives on the cancel-record event through SpeechRecognitionListener.
        SdkLog.v("SdkInteraction", "cancelRecord");
        ISpeechRecognitionService speechRecognitionService = ComponentsHelper.getComponent(ISpeechRecognitionService.class);
        speechRecognitionService.cancelRecord();
    }

    /**
     * 兜底反初始化
     */
    @GBridgeMethod(callName = "requestASRUnInit")
    public void unInit() {
        // Shuts down the recognition engine; no event is registered or sent here.
        SdkLog.v("SdkInteraction", "unInit");
        ISpeechRecognitionService speechRecognitionService = ComponentsHelper.getComponent(ISpeechRecognitionService.class);
        speechRecognitionService.unInit();
    }

    /**
     * 兜底开始播放语音
     *
     * @param voiceIdsStr 多段语音的voiceId
     */
    @GBridgeMethod(callName = "requestASRStartPlayVoice")
    public void startPlay(@GBridgeParam("voiceIds") String voiceIdsStr) {
        // Playback on this path reports through PlayVoiceListener under the IM play event names,
        // so those names are registered here, ahead of parsing the ids.
        SdkLog.v("SdkInteraction", "startPlay");
        GBridgeManager.registerEvent(mTunnel, IM_START_PLAY_RESULT);
        GBridgeManager.registerEvent(mTunnel, IM_FINISH_PLAY_RESULT);

        Type listType = new TypeToken<List<String>>() {
        }.getType();
        // Same JSON array format as playVoice, such as ["a","b"].
        List<String> voiceIds = GSON.fromJson(voiceIdsStr, listType);
        ISpeechRecognitionService speechRecognitionService = ComponentsHelper.getComponent(ISpeechRecognitionService.class);
        speechRecognitionService.playVoice(voiceIds);
    }

    /**
     * 兜底结束播放语音
     */
    @GBridgeMethod(callName = "requestASRStopPlayVoice")
    public void stopPlay() {
        SdkLog.v("SdkInteraction", "stopPlay");
        ISpeechRecognitionService speechRecognitionService = ComponentsHelper.getComponent(ISpeechRecognitionService.class);
        // The bridge request stopPlay is forwarded to the service's stopVoice.
        speechRecognitionService.stopVoice();
    }

    /**
     * Static nested class, so the tunnel is passed in. Each callback logs, builds a JSON payload
     * and sends it on one ASR event. Success and failure callbacks of the same operation share an
     * event name. Failure payloads carry the service error code unmapped, and the success payloads
     * other than volume carry no code field.
     */
    private static class SpeechRecognitionListener implements ISpeechRecognitionListener {

        private String mTunnel;

        public SpeechRecognitionListener(String inTunnel) {
            mTunnel = inTunnel;
        }

        @Override
        public void initSuccess(String message) {
            SdkLog.v("SdkInteraction", "initSuccess");
            JSONObject result = new JSONObject();
            BaseModule.add(result, "message", message);
            GBridgeManager.sendEvent(mTunnel, ASR_INIT_RESULT, result);
        }

        @Override
        public void initFiled(int errorCode, String errorMsg) {
            // Sent on the same init event as initSuccess; only this failure payload includes a
            // code.
            SdkLog.v("SdkInteraction", "initFiled  errorCode = " + errorCode + " &errorMsg = " + errorMsg);
            JSONObject result = new JSONObject();
            BaseModule.add(result, "code", errorCode);
            BaseModule.add(result, "message", errorMsg);
            GBridgeManager.sendEvent(mTunnel, ASR_INIT_RESULT, result);
        }

        @Override
        public void engineStart(String message) {
            SdkLog.v("SdkInteraction", "engineStart");
            JSONObject result = new JSONObject();
            BaseModule.add(result, "message", message);
            GBridgeManager.sendEvent(mTunnel, ASR_START_ENGINE_RESULT, result);
        }

        @Override
        public void engineStop(String message) {
            SdkLog.v("SdkInteraction", "engineStop");
            JSONObject result = new JSONObject();
            BaseModule.add(result, "message", message);
            GBridgeManager.sendEvent(mTunnel, ASR_STOP_ENGINE_RESULT, result);
        }

        @Override
        public void engineError(int errorCode, String errorMsg) {
            // Engine errors have their own event, separate from the start and stop engine events.
            SdkLog.v("SdkInteraction", "engineError  errorCode = " + errorCode + " &errorMsg = " + errorMsg);
            JSONObject result = new JSONObject();
            BaseModule.add(result, "code", errorCode);
            BaseModule.add(result, "message", errorMsg);
            GBridgeManager.sendEvent(mTunnel, ASR_ENGINE_ERROR_RESULT, result);
        }

        @Override
        public void startRecordSuccess() {
            SdkLog.v("SdkInteraction", "startRecordSuccess");
            JSONObject result = new JSONObject();
            BaseModule.add(result, "message", "start record voice");
            GBridgeManager.sendEvent(mTunnel, ASR_START_RECORD_RESULT, result);
        }

        @Override
        public void startRecordFailed(int errorCode, String errorMsg) {
            SdkLog.v("SdkInteraction", "startRecordFailed  errorCode = " + errorCode + " &errorMsg = " + errorMsg);
            JSONObject result = new JSONObject();
            BaseModule.add(result, "code", errorCode);
            BaseModule.add(result, "message", errorMsg);
            GBridgeManager.sendEvent(mTunnel, ASR_START_RECORD_RESULT, result);
        }

        @Override
        public void stopRecordSuccess() {
            SdkLog.v("SdkInteraction", "stopRecordSuccess");
            JSONObject result = new JSONObject();
            BaseModule.add(result, "message", "stop record voice");
            GBridgeManager.sendEvent(mTunnel, ASR_STOP_RECORD_RESULT, result);
        }

        @Override
        public void stopRecordFailed(int errorCode, String errorMsg) {
            SdkLog.v("SdkInteraction", "stopRecordFailed  errorCode = " + errorCode + " &errorMsg = " + errorMsg);
            JSONObject result = new JSONObject();
            BaseModule.add(result, "code", errorCode);
            BaseModule.add(result, "message", errorMsg);
            GBridgeManager.sendEvent(mTunnel, ASR_STOP_RECORD_RESULT, result);
        }

        @Override
        public void cancelRecordSuccess() {
            SdkLog.v("SdkInteraction", "cancelRecordSuccess");
            JSONObject result = new JSONObject();
            BaseModule.add(result, "message", "cancel record voice");
            GBridgeManager.sendEvent(mTunnel, ASR_CANCEL_RECORD_RESULT, result);
        }

        @Override
        public void cancelRecordFailed(int errorCode, String errorMsg) {
            SdkLog.v("SdkInteraction", "cancelRecordFailed  errorCode = " + errorCode + " &errorMsg = " + errorMsg);
            JSONObject result = new JSONObject();
            BaseModule.add(result, "code", errorCode);
            BaseModule.add(result, "message", errorMsg);
            GBridgeManager.sendEvent(mTunnel, ASR_CANCEL_RECORD_RESULT, result);
        }

        @Override
        public void partialResult(String result, String original) {
            // Only result is forwarded; the original argument is not included in the payload.
            SdkLog.v("SdkInteraction", "partialResult  result = " + result);
            JSONObject data = new JSONObject();
            BaseModule.add(data, "message", "partial translate result");
            BaseModule.add(data, "partialResult", result);
            GBridgeManager.sendEvent(mTunnel, ASR_PARTIAL_TRANSLATE_RESULT, data);
        }

        @Override
        public void volumeLevel(double volume) {
            SdkLog.v("SdkInteraction", "volumeLevel  result = " + volume);
            JSONObject data = new JSONObject();
            BaseModule.add(data, "code", 0);
            BaseModule.add(data, "volume", volume);
            GBridgeManager.sendEvent(mTunnel, ASR_RECORD_VOLUME_RESULT, data);
        }

        @Override
        public void translateResult(String translate) {
            SdkLog.v("SdkInteraction", "translateResult  result = " + translate);
            JSONObject result = new JSONObject();
            BaseModule.add(result, "message", "translate result");
            BaseModule.add(result, "translateResult", translate);
            GBridgeManager.sendEvent(mTunnel, ASR_TRANSLATE_RESULT, result);
        }

        @Override
        public void finalResultSuccess(ASRResult asrResult) {
            // Success carries voiceId and voiceTime along with the text, while finalResultFailed
            // sends only the code, message and text.
            SdkLog.v("SdkInteraction", "finalResultSuccess " + " translate = " + asrResult.getTranslateResult() +
                    "voiceId = " + asrResult.getVoiceId());
            JSONObject result = new JSONObject();
            BaseModule.add(result, "message", "final translate result success");
            BaseModule.add(result, "translateResult", asrResult.getTranslateResult());
            BaseModule.add(result, "voiceId", asrResult.getVoiceId());
            BaseModule.add(result, "voiceTime", asrResult.getVoiceTime());
            GBridgeManager.sendEvent(mTunnel, ASR_FINAL_TRANSLATE_RESULT, result);
        }

        @Override
        public void finalResultFailed(ASRResult asrResult, int errorCode, String errorMsg) {
            // asrResult is read for both the log and the payload, so a null result would throw
            // here.
            SdkLog.v("SdkInteraction", "finalResultFailed " + " translate = " + asrResult.getTranslateResult()
                    + " errorCode = " + errorCode + " &errorMsg = " + errorMsg);
            JSONObject result = new JSONObject();
            BaseModule.add(result, "code", errorCode);
            BaseModule.add(result, "message", errorMsg);
            BaseModule.add(result, "translateResult", asrResult.getTranslateResult());
            GBridgeManager.sendEvent(mTunnel, ASR_FINAL_TRANSLATE_RESULT, result);
        }
    }

    /**
     * Shared by both paths: initVoice passes true and initEngine passes false. All events go to
     * the IM play names on the tunnel given in the constructor.
     */
    private static class PlayVoiceListener implements IPlayVoiceListener {

        /**
         * Decides whether playback error codes go through the shared code table.
         */
        private final boolean mIsCustomCode;
        private String mTunnel;

        protected PlayVoiceListener(boolean isCustomCode, String inTunnel) {
            mIsCustomCode = isCustomCode;
            mTunnel = inTunnel;
        }


        @Override
        public void onDownLoadSuccess(String voiceId, File file) {
            // Only logged; no event is sent for a finished download.
            SdkLog.i("SdkInteraction", "download voice success, voiceId:" + voiceId);
        }

        @Override
        public void onStart(String voiceId) {
            SdkLog.v("SdkInteraction", "onPlayStart  voiceId = " + voiceId);
            JSONObject data = new JSONObject();
            BaseModule.add(data, "code", 0);
            BaseModule.add(data, "message", "start play voice");
            BaseModule.add(data, "voiceId", voiceId);
            GBridgeManager.sendEvent(mTunnel, IM_START_PLAY_RESULT, data);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            SdkLog.v("SdkInteraction", "onPlayError errorCode = " + errorCode + " &errorMsg = " + errorMsg);
            JSONObject data = new JSONObject();
            //错误码替换
            if (sImVoiceErrorCode.indexOfKey(errorCode) >= 0 && mIsCustomCode) {
                //替换后的错误码
                errorCode = sImVoiceErrorCode.get(errorCode);
            }

            BaseModule.add(data, "code", errorCode);
            BaseModule.add(data, "message", errorMsg);
            GBridgeManager.sendEvent(mTunnel, IM_START_PLAY_RESULT, data);
        }

        @Override
        public void onComplete(String voiceId) {
            // Sent once for each completed voiceId on the finish-play event.
            SdkLog.v("SdkInteraction", "onPlayComplete  voiceId = " + voiceId);
            JSONObject data = new JSONObject();
            BaseModule.add(data, "code", 0);
            BaseModule.add(data, "message", "play voice onComplete");
            BaseModule.add(data, "voiceId", voiceId);
            GBridgeManager.sendEvent(mTunnel, IM_FINISH_PLAY_RESULT, data);
        }
    }
}
