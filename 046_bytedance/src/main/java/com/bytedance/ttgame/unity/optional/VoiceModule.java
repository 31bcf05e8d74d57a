/*
 * Exposes real-time voice rooms, recorded voice messages, speech recognition with playback, and
 * voice translation to Unity as UNBridge methods. Each method looks up its service from
 * ComponentsHelper on every call and forwards the arguments, turning some ints into enums. Results
 * that arrive later come back as named UNBridge events. The method that starts a flow registers
 * its event names, and the nested listener classes turn each callback into a JSON object with code
 * and message fields and send it. Translation instead replies through the call's own
 * UNBridgeContext, and joining or leaving a room is posted to the main thread.
 */
package com.bytedance.ttgame.unity.optional;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.module.asr.api.ASRInitConfig;
import com.bytedance.ttgame.module.asr.api.ASRResult;
import com.bytedance.ttgame.module.asr.api.ISpeechRecognitionListener;
import com.bytedance.ttgame.module.asr.api.ISpeechRecognitionService;
import com.bytedance.ttgame.module.rtc.api.AudioCallback;
import com.bytedance.ttgame.module.rtc.api.AudioPerfProfile;
import com.bytedance.ttgame.module.rtc.api.AudioResult;
import com.bytedance.ttgame.module.rtc.api.AudioVolumeInfo;
import com.bytedance.ttgame.module.rtc.api.IRtcService;
import com.bytedance.ttgame.module.rtc.api.RangeAudioMode;
import com.bytedance.ttgame.module.rtc.api.RtcConfig;
import com.bytedance.ttgame.module.voice.api.IPlayVoiceListener;
import com.bytedance.ttgame.module.voice.api.IRecordVoiceListener;
import com.bytedance.ttgame.module.voice.api.IVoiceMessageService;
import com.bytedance.ttgame.module.voice.api.VoiceMessageConfig;
import com.bytedance.ttgame.module.vtranslate.api.IVoiceTranslateListener;
import com.bytedance.ttgame.module.vtranslate.api.IVoiceTranslateService;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.ttgame.unity.util.JsonMapper;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Services are fetched on every call rather than kept in fields. The module itself holds only the
 * main-thread handler and the application used to find the current activity.
 */
public class VoiceModule implements BaseModule {
    /**
     * Event names through which listener callbacks report to Unity. Each group is registered by
     * the call that starts its flow: joinRoom for RTC_*, beginRecordVoice and playVoice or
     * startPlay for IM_*, and initEngine for ASR_*.
     */
    private static final String RTC_JOIN_ROOM_RESULT = "requestJoinRoomResult";
    private static final String RTC_ERROR_RESULT = "requestErrorResult";
    private static final String RTC_USER_JOINED_RESULT = "requestUserJoinedResult";
    private static final String RTC_USER_OFFLINE_RESULT = "requestUserOfflineResult";
    private static final String RTC_USER_MUTE_RESULT = "requestUserMuteResult";
    private static final String RTC_VOLUME_INDICATION_RESULT = "requestVolumeIndicationResult";
    private static final String RTC_LEAVE_ROOM_RESULT = "requestLeaveRoomResult";
    private static final String RTC_CONNECTION_LOST_RESULT = "requestConnectionLostResult";
    private static final String RTC_USER_MUTE_REMOTE_RESULT = "requestUserMuteRemoteResult";
    /**
     * Also used by the ASR playback path, because startPlay registers it and PlayVoiceListener
     * serves both services.
     */
    private static final String IM_START_PLAY_RESULT = "requestStartPlayResult";
    private static final String IM_FINISH_PLAY_RESULT = "requestFinishPlayResult";
    private static final String IM_START_RECORD_RESULT = "requestStartRecordResult";
    /**
     * Carries both upload success and recording errors, since RecordVoiceListener sends on this
     * name from both onUploadSuccess and onError.
     */
    private static final String IM_FINISH_RECORD_RESULT = "requestFinishRecordResult";
    private static final String IM_NOTIFY_LEFT_SECOND_RESULT = "requestNotifyLeftSecondResult";
    private static final String IM_EXCEED_LIMIT_TIME_RESULT = "requestExceedLimitTimeResult";
    private static final String IM_RECORD_VOLUME_RESULT = "requestNotifyVolumeResult";
    private static final String ASR_INIT_RESULT = "requestInitResult";
    private static final String ASR_START_ENGINE_RESULT = "requestStartEngineResult";
    private static final String ASR_STOP_ENGINE_RESULT = "requestStopEngineResult";
    private static final String ASR_ENGINE_ERROR_RESULT = "requestEngineErrorResult";
    /**
     * The string is equal to IM_START_RECORD_RESULT's, so start-record events from voice messages
     * and from speech recognition reach Unity under one name.
     */
    private static final String ASR_START_RECORD_RESULT = "requestStartRecordResult";
    private static final String ASR_STOP_RECORD_RESULT = "requestStopRecordResult";
    private static final String ASR_CANCEL_RECORD_RESULT = "requestCancelRecordResult";
    private static final String ASR_PARTIAL_TRANSLATE_RESULT = "requestPartialTranslateResult";
    private static final String ASR_TRANSLATE_RESULT = "requestTranslateResult";
    private static final String ASR_FINAL_TRANSLATE_RESULT = "requestFinalTranslateResult";
    private static final String ASR_RECORD_VOLUME_RESULT = "requestVolumeLevelResult";

    /**
     * Bound to the main looper. joinRoom and leaveRoom post their service calls through it, so
     * those calls run on the main thread whatever thread the bridge call came in on.
     */
    private Handler mMainHandler;
    /**
     * Used only to get the current Activity, which the RTC, voice message and ASR services take as
     * a context argument.
     */
    private GameApplication mApplication;

    /**
     * Translates some raw voice-message error codes into the codes reported to Unity. Listeners
     * that consult it pass any code missing from the table through unchanged.
     */
    private static SparseIntArray sImVoiceErrorCode = new SparseIntArray();

    static {
        // Two raw codes, -102 and -202, both map to 3, so a reported 3 cannot be traced back to a
        // single raw code.
        sImVoiceErrorCode.put(-101, 2);
        sImVoiceErrorCode.put(-103, 1);
        sImVoiceErrorCode.put(-102, 3);
        sImVoiceErrorCode.put(-202, 3);
        sImVoiceErrorCode.put(-201, 4);
    }

    /**
     * The handler targets the main looper explicitly, so the module can be constructed on any
     * thread and still post to the main thread.
     */
    public VoiceModule(GameApplication application) {
        this.mApplication = application;
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Configures the RTC service with the app id and initial role on the caller's thread. It
     * registers no events; the RTC event names are registered only when joinRoom runs.
     */
    @UNBridgeMethod(callName = "requestInitRtc")
    public void initRtc(@UNBridgeParam("appId") final String appId, @UNBridgeParam("clientRole") int clientRole) {
        SdkLog.i("SdkInteraction", "initRtc, appId = " + appId + ", clientRole=" + clientRole);
        // The role is set on the config before init, so it applies from the start; setClientRole
        // changes it later.
        RtcConfig config = new RtcConfig(appId);
        config.setClientRole(clientRole);
        IRtcService service = ComponentsHelper.getComponent(IRtcService.class);
        service.init(config);
    }

    /**
     * Registers all nine RTC event names before the join is posted, so every callback of the
     * RtcAudioCallback created below has its event name registered.
     */
    @UNBridgeMethod(callName = "requestJoinRoom")
    public void joinRoom(@UNBridgeParam("roomId") final String roomId,
                         @UNBridgeParam("uid") final String uid,
                         @UNBridgeParam("token") final String token) {
        SdkLog.i("SdkInteraction", "joinRoom");
        UNBridge.registerEvent(RTC_JOIN_ROOM_RESULT);
        UNBridge.registerEvent(RTC_ERROR_RESULT);
        UNBridge.registerEvent(RTC_USER_JOINED_RESULT);
        UNBridge.registerEvent(RTC_USER_OFFLINE_RESULT);
        UNBridge.registerEvent(RTC_USER_MUTE_RESULT);
        UNBridge.registerEvent(RTC_VOLUME_INDICATION_RESULT);
        UNBridge.registerEvent(RTC_LEAVE_ROOM_RESULT);
        UNBridge.registerEvent(RTC_CONNECTION_LOST_RESULT);
        UNBridge.registerEvent(RTC_USER_MUTE_REMOTE_RESULT);
        // The activity is read on the calling thread at call time and captured by the lambda. The
        // join therefore uses the activity that was current when Unity made the call, even if
        // another becomes current before the post runs.
        final Activity activity = mApplication.getCurrentActivity();
        final IRtcService service = ComponentsHelper.getComponent(IRtcService.class);
        // Each join hands over a fresh RtcAudioCallback. The outcome arrives later as
        // requestJoinRoomResult, or as requestErrorResult for codes outside the join error list.
        mMainHandler.post(() -> service.joinRoom(activity, roomId, uid, token, new RtcAudioCallback()));
    }

    /**
     * Returns 0 at once because the leave itself is posted to the main thread. The 0 says nothing
     * about the outcome, which is reported later when onLeaveChannel sends requestLeaveRoomResult.
     */
    @UNBridgeMethod(callName = "requestLeaveRoom", sync = true)
    public int leaveRoom() {
        SdkLog.i("SdkInteraction", "leaveRoom");
        mMainHandler.post(() -> {
            IRtcService service = ComponentsHelper.getComponent(IRtcService.class);
            service.leaveRoom();
        });
        return 0;
    }

    @UNBridgeMethod(callName = "requestMuteLocalAudioStream", sync = true)
    public int disableMicrophone(@UNBridgeParam("mute") boolean mute) {
        SdkLog.i("SdkInteraction", "disableMicrophone, mute:" + mute);
        IRtcService service = ComponentsHelper.getComponent(IRtcService.class);
        // Unlike most RTC calls here, the microphone switch also receives the current activity.
        return service.disableMicrophone(mApplication.getCurrentActivity(), mute);
    }

    /**
     * Mutes or unmutes a single remote uid and returns the service's int unchanged.
     */
    @UNBridgeMethod(callName = "requestMuteRemoteAudioStream", sync = true)
    public int muteUserByUid(@UNBridgeParam("uid") final String uid,
                             @UNBridgeParam("mute") boolean mute) {
        SdkLog.i("SdkInteraction", "muteUserByUid, mute:" + mute);
        IRtcService service = ComponentsHelper.getComponent(IRtcService.class);
        return service.muteUserByUid(uid, mute);
    }

    /**
     * Mutes or unmutes every remote user. The related callback, onMuteAllRemoteAudio, reports on
     * requestUserMuteRemoteResult.
     */
    @UNBridgeMethod(callName = "requestMuteAllRemoteAudioStreams", sync = true)
    public int muteAllUsers(@UNBridgeParam("mute") boolean mute) {
        SdkLog.i("SdkInteraction", "muteAllUsers, mute:" + mute);
        IRtcService service = ComponentsHelper.getComponent(IRtcService.class);
        return service.muteAllUsers(mute);
    }

    /**
     * The service's own result is not used, and 0 is always returned whatever the volume change
     * did.
     */
    @UNBridgeMethod(callName = "requestRTCAdjustRemoteAudioVolume", sync = true)
    public int adjustRemoteAudioVolume(@UNBridgeParam("uid") String uid,
                                       @UNBridgeParam("volume") int volume) {
        SdkLog.i("SdkInteraction", "adjustRemoteAudioVolume, uid:" + uid + ", volume:" + volume);
        IRtcService service = ComponentsHelper.getComponent(IRtcService.class);
        service.adjustRemoteAudioVolume(uid, volume);
        return 0;
    }

    @UNBridgeMethod(callName = "requestSetClientRole", sync = true)
    public int setClientRole(@UNBridgeParam("clientRole") int role) {
        SdkLog.i("SdkInteraction", "setClientRole, role:" + role);
        IRtcService service = ComponentsHelper.getComponent(IRtcService.class);
        return service.setClientRole(role);
    }

    @UNBridgeMethod(callName = "requestAdjustRecordingSignalVolume", sync = true)
    public int adjustRecordingSignalVolume(@UNBridgeParam("volume") int volume) {
        SdkLog.i("SdkInteraction", "adjustRecordingSignalVolume, volume:" + volume);
        IRtcService service = ComponentsHelper.getComponent(IRtcService.class);
        return service.adjustRecordingSignalVolume(volume);
    }

    @UNBridgeMethod(callName = "requestConfigTeamId", sync = true)
    public int configTeamId(@UNBridgeParam("teamId") String teamId) {
        SdkLog.i("SdkInteraction", "configTeamId, teamId:" + teamId);
        IRtcService service = ComponentsHelper.getComponent(IRtcService.class);
        return service.configTeamId(teamId);
    }

    @UNBridgeMethod(callName = "requestAdjustPlaybackSignalVolume", sync = true)
    public int adjustPlaybackSigalVolume(@UNBridgeParam("volume") int volume) {
        SdkLog.i("SdkInteraction", "adjustPlaybackSignalVolume, volume:" + volume);
        IRtcService service = ComponentsHelper.getComponent(IRtcService.class);
        return service.adjustPlaybackSignalVolume(volume);
    }

    @UNBridgeMethod(callName = "requestEnableRangeAudio", sync = true)
    public int enableRangeAudio(@UNBridgeParam("enable") boolean enable) {
        SdkLog.i("SdkInteraction", "enableRangeAudio, enable:" + enable);
        IRtcService service = ComponentsHelper.getComponent(IRtcService.class);
        return service.enableRangeAudio(enable);
    }

    /**
     * Maps the Unity int onto AudioPerfProfile: 1 is LOW, 2 is MID and 3 is HIGH. Any other value,
     * such as 0 or 7, falls to AUTO. The return is always 0 regardless of the service.
     */
    @UNBridgeMethod(callName = "requestSetAudioPerfProfile", sync = true)
    public int setAudioPerfProfile(@UNBridgeParam("profile") int profile) {
        SdkLog.i("SdkInteraction", "setAudioPerfProfile, profile:" + profile);
        IRtcService service = ComponentsHelper.getComponent(IRtcService.class);
        AudioPerfProfile audioPerfProfile = null;
        switch (profile) {
            case 1:
                audioPerfProfile = AudioPerfProfile.AUDIO_PERF_PROFILE_LOW;
                break;
            case 2:
                audioPerfProfile = AudioPerfProfile.AUDIO_PERF_PROFILE_MID;
                break;
            case 3:
                audioPerfProfile = AudioPerfProfile.AUDIO_PERF_PROFILE_HIGH;
                break;
            default:
                audioPerfProfile = AudioPerfProfile.AUDIO_PERF_PROFILE_AUTO;
                break;
        }
        service.setAudioPerfProfile(audioPerfProfile);
        return 0;
    }

    /**
     * Uses the same int scheme as setAudioReceiveMode: 1 selects TEAM, 2 selects WORLD, and
     * anything else selects UNDEFINED. For example, mode 5 sends RANGE_AUDIO_MODE_UNDEFINED.
     * Unlike the receive side, the send mode call is also given the current activity.
     */
    @UNBridgeMethod(callName = "requestSetAudioSendMode", sync = true)
    public int setAudioSendMode(@UNBridgeParam("mode") int mode) {
        RangeAudioMode rangeAudioMode = null;
        switch (mode) {
            case 1:
                rangeAudioMode = RangeAudioMode.RANGE_AUDIO_MODE_TEAM;
                break;
            case 2:
                rangeAudioMode = RangeAudioMode.RANGE_AUDIO_MODE_WORLD;
                break;
            default:
                rangeAudioMode = RangeAudioMode.RANGE_AUDIO_MODE_UNDEFINED;
                break;
        }
        // Logging comes after the switch, so the log shows the enum actually sent rather than the
        // raw int.
        SdkLog.i("SdkInteraction", "setAudioSendMode, mode:" + rangeAudioMode);
        IRtcService service = ComponentsHelper.getComponent(IRtcService.class);
        return service.setAudioSendMode(mApplication.getCurrentActivity(), rangeAudioMode);
    }

    /**
     * Uses the same mapping as setAudioSendMode, but the service call takes no activity.
     */
    @UNBridgeMethod(callName = "requestSetAudioRecvMode", sync = true)
    public int setAudioReceiveMode(@UNBridgeParam("mode") int mode) {
        IRtcService service = ComponentsHelper.getComponent(IRtcService.class);
        RangeAudioMode rangeAudioMode = null;
        switch (mode) {
            case 1:
                rangeAudioMode = RangeAudioMode.RANGE_AUDIO_MODE_TEAM;
                break;
            case 2:
                rangeAudioMode = RangeAudioMode.RANGE_AUDIO_MODE_WORLD;
                break;
            default:
                rangeAudioMode = RangeAudioMode.RANGE_AUDIO_MODE_UNDEFINED;
                break;
        }
        SdkLog.i("SdkInteraction", "setAudioReceiveMode, mode:" + rangeAudioMode);
        return service.setAudioReceiveMode(rangeAudioMode);
    }

    /**
     * Both bounds are forwarded exactly as given, so any ordering rule between minRange and
     * maxRange is left to the service.
     */
    @UNBridgeMethod(callName = "requestUpdateAudioRecvRange", sync = true)
    public int updateAudioReceiveRange(@UNBridgeParam("minRange") int minRange,
                                       @UNBridgeParam("maxRange") int maxRange) {
        SdkLog.i("SdkInteraction", "updateAudioReceiveRange, range:[" + minRange + ", " + maxRange + "]");
        IRtcService service = ComponentsHelper.getComponent(IRtcService.class);
        return service.updateAudioReceiveRange(minRange, maxRange);
    }

    /**
     * Forwards the integer position exactly as given and returns the service's int.
     */
    @UNBridgeMethod(callName = "requestUpdateSelfPosition", sync = true)
    public int updateSelfPosition(@UNBridgeParam("x") int x, @UNBridgeParam("y") int y,
                                  @UNBridgeParam("z") int z) {
        SdkLog.i("SdkInteraction", "updateSelfPosition, position:[" + x + ", " + y + ", " + z + "]");
        IRtcService service = ComponentsHelper.getComponent(IRtcService.class);
        return service.updateSelfPosition(x, y, z);
    }

    /**
     * Exposed as requestUpdateToken but forwards to renewToken, whose int result becomes the
     * bridge return value.
     */
    @UNBridgeMethod(callName = "requestUpdateToken", sync = true)
    public int updateToken(@UNBridgeParam("token") String token) {
        SdkLog.i("SdkInteraction", "renewToken");
        IRtcService service = ComponentsHelper.getComponent(IRtcService.class);
        return service.renewToken(token);
    }

    /**
     * Builds the voice message config from Unity's parameters and reads expireTime as seconds, so
     * 86400 means one day. It attaches a new RecordVoiceListener and a PlayVoiceListener with
     * custom code mapping switched on. The IM_* events are registered later by beginRecordVoice
     * and playVoice, not here.
     */
    @UNBridgeMethod(callName = "requestInitIM")
    public void initVoice(@UNBridgeParam("savePath") final String savePath,
                          @UNBridgeParam("playMode") final int playMode,
                          @UNBridgeParam("expireTime") long expireTime) {
        SdkLog.i("SdkInteraction", "initVoice");
        VoiceMessageConfig config = new VoiceMessageConfig.Builder()
                .setVoiceStorePath(savePath)
                .setExpireTime(expireTime, TimeUnit.SECONDS)
                .setPlayMode(playMode)
                .setRecordVoiceListener(new RecordVoiceListener())
                .setPlayVoiceListener(new PlayVoiceListener(true))
                .build();
        IVoiceMessageService service = ComponentsHelper.getComponent(IVoiceMessageService.class);
        Activity activity = mApplication.getCurrentActivity();
        service.initWithConfig(activity, config);
    }

    @UNBridgeMethod(callName = "requestStartPlay")
    public void playVoice(@UNBridgeParam("voiceIds") String voiceIdJson) {
        SdkLog.v("SdkInteraction", "playVoice");
        // The anonymous TypeToken subclass keeps the List<String> generic type. Gson can then
        // build a list of voice ids from a JSON array such as ["a","b"].
        Type type = new TypeToken<List<String>>() {
        }.getType();
        // Parsing happens before the play events are registered, so if Gson throws on a malformed
        // string the call ends without registering them.
        List<String> voiceIds = GSON.fromJson(voiceIdJson, type);
        UNBridge.registerEvent(IM_START_PLAY_RESULT);
        UNBridge.registerEvent(IM_FINISH_PLAY_RESULT);
        IVoiceMessageService service = ComponentsHelper.getComponent(IVoiceMessageService.class);
        service.play(voiceIds);
    }

    /**
     * Stops voice-message playback. Any completion event depends on the service calling
     * PlayVoiceListener.
     */
    @UNBridgeMethod(callName = "requestStopPlay")
    public void stopPlayVoice() {
        SdkLog.v("SdkInteraction", "stopPlayVoice");
        IVoiceMessageService service = ComponentsHelper.getComponent(IVoiceMessageService.class);
        service.stop();
    }

    /**
     * Registers the five events RecordVoiceListener sends during a recording before beginRecord
     * starts one.
     */
    @UNBridgeMethod(callName = "requestStartRecord")
    public void beginRecordVoice() {
        SdkLog.v("SdkInteraction", "beginRecordVoice");
        UNBridge.registerEvent(IM_START_RECORD_RESULT);
        UNBridge.registerEvent(IM_FINISH_RECORD_RESULT);
        UNBridge.registerEvent(IM_NOTIFY_LEFT_SECOND_RESULT);
        UNBridge.registerEvent(IM_EXCEED_LIMIT_TIME_RESULT);
        UNBridge.registerEvent(IM_RECORD_VOLUME_RESULT);
        IVoiceMessageService service = ComponentsHelper.getComponent(IVoiceMessageService.class);
        service.beginRecord();
    }

    /**
     * Sends nothing back itself; any notification depends on the service calling the record
     * listener.
     */
    @UNBridgeMethod(callName = "requestCancelRecord")
    public void cancelRecordVoice() {
        SdkLog.v("SdkInteraction", "cancelRecordVoice");
        IVoiceMessageService service = ComponentsHelper.getComponent(IVoiceMessageService.class);
        service.cancelRecord();
    }

    /**
     * Ending the recording also uploads it. The voice id arrives later through
     * RecordVoiceListener.onUploadSuccess on requestFinishRecordResult.
     */
    @UNBridgeMethod(callName = "requestStopRecord")
    public void endRecordVoice() {
        SdkLog.v("SdkInteraction", "endRecordVoice");
        IVoiceMessageService service = ComponentsHelper.getComponent(IVoiceMessageService.class);
        service.endRecordAndUpload();
    }

    /**
     * Releases only the voice message service; the RTC and ASR services are left as they are.
     */
    @UNBridgeMethod(callName = "requestRelease")
    public void releaseVoice() {
        SdkLog.v("SdkInteraction", "releaseVoice");
        IVoiceMessageService service = ComponentsHelper.getComponent(IVoiceMessageService.class);
        service.release();
    }

    /**
     * Replies through this call's bridgeContext instead of a registered event, so each request
     * gets its own answer. Both branches echo voiceId, which lets the caller match a reply to its
     * request.
     */
    @UNBridgeMethod(callName = "requestTranslate")
    public void translate(@UNBridgeParam("voiceId") final String voiceId, @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v("SdkInteraction", "translate voice");
        IVoiceTranslateService service = ComponentsHelper.getComponent(IVoiceTranslateService.class);
        service.translate(voiceId, new IVoiceTranslateListener() {
            @Override
            public void onSuccess(String str) {
                // Success replies always carry code 0, with the service's string under
                // voiceContent.
                JSONObject jsonResult = new JSONObject();
                BaseModule.add(jsonResult, "code", 0);
                BaseModule.add(jsonResult, "message", "translate voice success");
                BaseModule.add(jsonResult, "voiceId", voiceId);
                BaseModule.add(jsonResult, "voiceContent", str);
                bridgeContext.callBackResult(jsonResult);
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                // Failure replies carry the service's error code without mapping and have no
                // voiceContent key.
                JSONObject jsonResult = new JSONObject();
                BaseModule.add(jsonResult, "code", errorCode);
                BaseModule.add(jsonResult, "message", errMsg);
                BaseModule.add(jsonResult, "voiceId", voiceId);
                bridgeContext.callBackResult(jsonResult);
            }
        });
    }


    /**
     * Static nested class, so it holds no reference to the module and uses only the static event
     * names. Each callback turns one RTC event into a JSON payload with at least a code and a
     * message.
     */
    private static class RtcAudioCallback extends AudioCallback {
        /**
         * Error codes in this list are reported on the join result event rather than on the
         * general error event.
         */
        private static ArrayList<Integer> joinRoomErrors = new ArrayList<>();

        static {
            joinRoomErrors.add(-3);
            joinRoomErrors.add(-11);
            joinRoomErrors.add(-12);
        }

        @Override
        public void onSuccess(@Nullable AudioResult audioResult) {
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "code", 0);
            BaseModule.add(jsonResult, "message", "join room success");
            if (audioResult != null) {
                BaseModule.add(jsonResult, "roomId", audioResult.getRoomId());
                BaseModule.add(jsonResult, "userId", audioResult.getUid());
                BaseModule.add(jsonResult, "elapsed", audioResult.getElapsed());
            }
            UNBridge.sendEvent(RTC_JOIN_ROOM_RESULT, jsonResult);
        }

        @Override
        public void onError(int errorCode, String errorDescription) {
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "code", errorCode);
            BaseModule.add(jsonResult, "message", errorDescription);
            // Routes by code. For example, -11 is sent as requestJoinRoomResult carrying that
            // negative code, while a code not in the list, such as -1, goes to requestErrorResult.
            if (joinRoomErrors.contains(errorCode)) {
                UNBridge.sendEvent(RTC_JOIN_ROOM_RESULT, jsonResult);
            } else {
                UNBridge.sendEvent(RTC_ERROR_RESULT, jsonResult);
            }
        }

        @Override
        public void onUserJoined(String uid, int elapsed) {
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "code", 0);
            BaseModule.add(jsonResult, "message", "user joined");
            BaseModule.add(jsonResult, "userId", uid);
            BaseModule.add(jsonResult, "elapsed", elapsed);
            UNBridge.sendEvent(RTC_USER_JOINED_RESULT, jsonResult);
        }

        @Override
        public void onLeaveChannel() {
            SdkLog.i("SdkInteraction", "onLeaveChannel");
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "code", 0);
            BaseModule.add(jsonResult, "message", "leave room success");
            UNBridge.sendEvent(RTC_LEAVE_ROOM_RESULT, jsonResult);
        }

        /**
         * The reason int is forwarded as given under reason, without mapping.
         */
        @Override
        public void onUserOffline(String uid, int reason) {
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "code", 0);
            BaseModule.add(jsonResult, "message", "user offline");
            BaseModule.add(jsonResult, "userId", uid);
            BaseModule.add(jsonResult, "reason", reason);
            UNBridge.sendEvent(RTC_USER_OFFLINE_RESULT, jsonResult);
        }

        @Override
        public void onUserMuteAudio(String uid, boolean muted) {
            // The boolean is sent as 1 for muted and 0 for unmuted, so the payload holds an int
            // rather than true or false.
            int isMuted = 0;
            if (muted) {
                isMuted = 1;
            }
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "code", 0);
            BaseModule.add(jsonResult, "message", "user mute audio success");
            BaseModule.add(jsonResult, "userId", uid);
            BaseModule.add(jsonResult, "isMuted", isMuted);
            UNBridge.sendEvent(RTC_USER_MUTE_RESULT, jsonResult);
        }

        /**
         * Empty override, so network quality reports are not forwarded to Unity.
         */
        @Override
        public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "code", 0);
            BaseModule.add(jsonResult, "message", "audio volume indication");
            // The speakers array is serialized by JsonMapper and stored under speakers, next to
            // totalVolume as received.
            BaseModule.add(jsonResult, "speakers", JsonMapper.toJson(speakers));
            BaseModule.add(jsonResult, "totalVolume", totalVolume);
            UNBridge.sendEvent(RTC_VOLUME_INDICATION_RESULT, jsonResult);
        }

        @Override
        public void onConnectionLost() {
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "code", 0);
            BaseModule.add(jsonResult, "message", "connection lost");
            UNBridge.sendEvent(RTC_CONNECTION_LOST_RESULT, jsonResult);
        }

        /**
         * Reports on requestUserMuteRemoteResult, with muted encoded as 1 or 0 under isMuted, as
         * in onUserMuteAudio.
         */
        @Override
        public void onMuteAllRemoteAudio(String userId, boolean muted) {
            int mute = 0;
            if (muted) {
                mute = 1;
            }
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "code", 0);
            BaseModule.add(jsonResult, "message", "mute all remote audio");
            BaseModule.add(jsonResult, "userId", userId);
            BaseModule.add(jsonResult, "isMuted", mute);
            UNBridge.sendEvent(RTC_USER_MUTE_REMOTE_RESULT, jsonResult);
        }
    }

    /**
     * One instance is attached per initVoice. It keeps the latest recording's length between
     * onComplete and onUploadSuccess, which arrive as separate callbacks.
     */
    private class RecordVoiceListener implements IRecordVoiceListener {
        /**
         * Milliseconds of the latest finished recording. onStart resets it to 0 and onComplete
         * fills it in.
         */
        private long duratonMs;

        @Override
        public void onStart() {
            // Resetting here stops a previous recording's length from being reported if a new
            // upload succeeds without an onComplete first.
            duratonMs = 0;
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "code", 0);
            BaseModule.add(jsonResult, "message", "start record voice");
            UNBridge.sendEvent(IM_START_RECORD_RESULT, jsonResult);
        }

        @Override
        public void onAudioVolume(double volume) {
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "code", 0);
            BaseModule.add(jsonResult, "volume", volume);
            UNBridge.sendEvent(IM_RECORD_VOLUME_RESULT, jsonResult);
        }

        @Override
        public void onError(int errorCode, String errMsg) {
            JSONObject jsonResult = new JSONObject();
            // indexOfKey is checked first because SparseIntArray.get returns 0 for an absent key,
            // which would turn every unmapped error into code 0. For example, -101 becomes 2,
            // while -5 stays -5. Unlike PlayVoiceListener, there is no flag here, so mapping
            // always applies.
            int code = sImVoiceErrorCode.indexOfKey(errorCode) < 0 ? errorCode : sImVoiceErrorCode.get(errorCode);
            BaseModule.add(jsonResult, "code", code);
            String msg = "record voice error:" + errMsg;
            BaseModule.add(jsonResult, "message", msg);
            // Errors go out on the finish-record event. Unity's handler for that event therefore
            // sees both failures, with a nonzero code, and upload successes, with code 0 and a
            // voiceId.
            UNBridge.sendEvent(IM_FINISH_RECORD_RESULT, jsonResult);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "code", 0);
            BaseModule.add(jsonResult, "message", "record voice tick notify");
            // Integer division truncates, so 4999 ms left is reported as 4 seconds and anything
            // under 1000 ms as 0.
            BaseModule.add(jsonResult, "leftSecond", millisUntilFinished / 1000);
            UNBridge.sendEvent(IM_NOTIFY_LEFT_SECOND_RESULT, jsonResult);
        }

        @Override
        public void onTickFinish() {
            // Sent when the countdown runs out, as a separate event from the finish-record result.
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "code", 0);
            BaseModule.add(jsonResult, "message", "record exceed limit time");
            UNBridge.sendEvent(IM_EXCEED_LIMIT_TIME_RESULT, jsonResult);
        }

        @Override
        public void onComplete(long durationMs) {
            // Only stores the length; nothing is sent until the upload finishes.
            duratonMs = durationMs;
        }

        @Override
        public void onUploadSuccess(String voiceId) {
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "code", 0);
            BaseModule.add(jsonResult, "message", "upload voice success");
            BaseModule.add(jsonResult, "voiceId", voiceId);
            // Uses the duration stored by onComplete. If onComplete has not run since onStart, 0
            // is sent.
            BaseModule.add(jsonResult, "voiceDuration", duratonMs);
            UNBridge.sendEvent(IM_FINISH_RECORD_RESULT, jsonResult);
        }
    }


    /**
     * Registers all eleven ASR events before init, because SpeechRecognitionListener reports the
     * init outcome itself on requestInitResult.
     */
    @UNBridgeMethod(callName = "requestASRInit")
    public void initEngine(@UNBridgeParam("playMode") int playMode) {
        SdkLog.v("SdkInteraction", "initEngine");
        UNBridge.registerEvent(ASR_INIT_RESULT);
        UNBridge.registerEvent(ASR_START_ENGINE_RESULT);
        UNBridge.registerEvent(ASR_STOP_ENGINE_RESULT);
        UNBridge.registerEvent(ASR_ENGINE_ERROR_RESULT);
        UNBridge.registerEvent(ASR_START_RECORD_RESULT);
        UNBridge.registerEvent(ASR_STOP_RECORD_RESULT);
        UNBridge.registerEvent(ASR_CANCEL_RECORD_RESULT);
        UNBridge.registerEvent(ASR_PARTIAL_TRANSLATE_RESULT);
        UNBridge.registerEvent(ASR_TRANSLATE_RESULT);
        UNBridge.registerEvent(ASR_FINAL_TRANSLATE_RESULT);
        UNBridge.registerEvent(ASR_RECORD_VOLUME_RESULT);
        Activity activity = mApplication.getCurrentActivity();
        ISpeechRecognitionService speechRecognitionService = ComponentsHelper.getComponent(ISpeechRecognitionService.class);
        // The ASR service gets its own SpeechRecognitionListener and a PlayVoiceListener with
        // custom codes off, so playback errors on this path reach Unity unmapped.
        ASRInitConfig asrInitConfig =
                new ASRInitConfig(activity, playMode,
                        new SpeechRecognitionListener(),
                        new PlayVoiceListener(false));
        speechRecognitionService.init(asrInitConfig);
    }

    /**
     * The results of starting, stopping and cancelling a recording are sent by
     * SpeechRecognitionListener on the ASR_* record events that initEngine registers.
     */
    @UNBridgeMethod(callName = "requestASRStartRecord")
    public void startRecord() {
        SdkLog.v("SdkInteraction", "startRecord");
        ISpeechRecognitionService speechRecognitionService = ComponentsHelper.getComponent(ISpeechRecognitionService.class);
        speechRecognitionService.startRecord();
    }

    @UNBridgeMethod(callName = "requestASRStopRecord")
    public void stopRecord() {
        SdkLog.v("SdkInteraction", "stopRecord");
        ISpeechRecognitionService speechRecognitionService = ComponentsHelper.getComponent(ISpeechRecognitionService.class);
        speechRecognitionService.stopRecord();
    }

    @UNBridgeMethod(callName = "requestASRCancelRecord")
    public void cancelRecord() {
        SdkLog.v("SdkInteraction", "cancelRecord");
        ISpeechRecognitionService speechRecognitionService = ComponentsHelper.getComponent(ISpeechRecognitionService.class);
        speechRecognitionService.cancelRecord();
    }

    /**
     * Uninitialises the speech service; the voice message and RTC services are left as they are.
     */
    @UNBridgeMethod(callName = "requestASRUnInit")
    public void unInit() {
        SdkLog.v("SdkInteraction", "unInit");
        ISpeechRecognitionService speechRecognitionService = ComponentsHelper.getComponent(ISpeechRecognitionService.class);
        speechRecognitionService.unInit();
    }

    /**
     * Registers the play events before parsing, the opposite order from playVoice, so here they
     * stay registered even when the JSON fails to parse.
     */
    @UNBridgeMethod(callName = "requestASRStartPlayVoice")
    public void startPlay(@UNBridgeParam("voiceIds") String voiceIdsJson) {
        SdkLog.v("SdkInteraction", "startPlay");
        UNBridge.registerEvent(IM_START_PLAY_RESULT);
        UNBridge.registerEvent(IM_FINISH_PLAY_RESULT);
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> voiceIds = GSON.fromJson(voiceIdsJson, type);
        ISpeechRecognitionService speechRecognitionService = ComponentsHelper.getComponent(ISpeechRecognitionService.class);
        speechRecognitionService.playVoice(voiceIds);
    }

    /**
     * Stops ASR playback. The finish event, if any, comes from the PlayVoiceListener given in
     * initEngine.
     */
    @UNBridgeMethod(callName = "requestASRStopPlayVoice")
    public void stopPlay() {
        SdkLog.v("SdkInteraction", "stopPlay");
        ISpeechRecognitionService speechRecognitionService = ComponentsHelper.getComponent(ISpeechRecognitionService.class);
        speechRecognitionService.stopVoice();
    }

    /**
     * Static nested class that maps ASR callbacks to events. Success payloads carry a message and,
     * except for volumeLevel, no code. Failure payloads add the service's code, and both go to the
     * same event name.
     */
    private static class SpeechRecognitionListener implements ISpeechRecognitionListener {

        @Override
        public void initSuccess(String message) {
            SdkLog.v("SdkInteraction", "initSuccess");
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "message", message);
            UNBridge.sendEvent(ASR_INIT_RESULT, jsonResult);
        }

        /**
         * Shares requestInitResult with initSuccess, and only this payload has a code field.
         */
        @Override
        public void initFiled(int errorCode, String errorMsg) {
            SdkLog.v("SdkInteraction", "initFiled  errorCode = " + errorCode + " &errorMsg = " + errorMsg);
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "code", errorCode);
            BaseModule.add(jsonResult, "message", errorMsg);
            UNBridge.sendEvent(ASR_INIT_RESULT, jsonResult);
        }

        @Override
        public void engineStart(String message) {
            SdkLog.v("SdkInteraction", "engineStart");
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "message", message);
            UNBridge.sendEvent(ASR_START_ENGINE_RESULT, jsonResult);
        }

        @Override
        public void engineStop(String message) {
            SdkLog.v("SdkInteraction", "engineStop");
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "message", message);
            UNBridge.sendEvent(ASR_STOP_ENGINE_RESULT, jsonResult);
        }

        /**
         * Engine errors have an event of their own, separate from the engineStop event.
         */
        @Override
        public void engineError(int errorCode, String errorMsg) {
            SdkLog.v("SdkInteraction", "engineError  errorCode = " + errorCode + " &errorMsg = " + errorMsg);
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "code", errorCode);
            BaseModule.add(jsonResult, "message", errorMsg);
            UNBridge.sendEvent(ASR_ENGINE_ERROR_RESULT, jsonResult);
        }

        @Override
        public void startRecordSuccess() {
            SdkLog.v("SdkInteraction", "startRecordSuccess");
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "message", "start record voice");
            UNBridge.sendEvent(ASR_START_RECORD_RESULT, jsonResult);
        }

        @Override
        public void startRecordFailed(int errorCode, String errorMsg) {
            SdkLog.v("SdkInteraction", "startRecordFailed  errorCode = " + errorCode + " &errorMsg = " + errorMsg);
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "code", errorCode);
            BaseModule.add(jsonResult, "message", errorMsg);
            UNBridge.sendEvent(ASR_START_RECORD_RESULT, jsonResult);
        }

        @Override
        public void stopRecordSuccess() {
            SdkLog.v("SdkInteraction", "stopRecordSuccess");
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "message", "stop record voice");
            UNBridge.sendEvent(ASR_STOP_RECORD_RESULT, jsonResult);
        }

        @Override
        public void stopRecordFailed(int errorCode, String errorMsg) {
            SdkLog.v("SdkInteraction", "stopRecordFailed  errorCode = " + errorCode + " &errorMsg = " + errorMsg);
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "code", errorCode);
            BaseModule.add(jsonResult, "message", errorMsg);
            UNBridge.sendEvent(ASR_STOP_RECORD_RESULT, jsonResult);
        }

        @Override
        public void cancelRecordSuccess() {
            SdkLog.v("SdkInteraction", "cancelRecordSuccess");
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "message", "cancel record voice");
            UNBridge.sendEvent(ASR_CANCEL_RECORD_RESULT, jsonResult);
        }

        @Override
        public void cancelRecordFailed(int errorCode, String errorMsg) {
            SdkLog.v("SdkInteraction", "cancelRecordFailed  errorCode = " + errorCode + " &errorMsg = " + errorMsg);
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "code", errorCode);
            BaseModule.add(jsonResult, "message", errorMsg);
            UNBridge.sendEvent(ASR_CANCEL_RECORD_RESULT, jsonResult);
        }

        /**
         * Only the first string is sent, as partialResult; asrResult is neither logged nor
         * forwarded.
         */
        @Override
        public void partialResult(String result, String asrResult) {
            SdkLog.v("SdkInteraction", "partialResult  result = " + result);
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "message", "partial translate result");
            BaseModule.add(jsonResult, "partialResult", result);
            UNBridge.sendEvent(ASR_PARTIAL_TRANSLATE_RESULT, jsonResult);
        }

        /**
         * Unlike the other ASR payloads here, it includes code 0, which matches the shape of the
         * IM record volume payload.
         */
        @Override
        public void volumeLevel(double level) {
            SdkLog.v("SdkInteraction", "volumeLevel  result = " + level);
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "code", 0);
            BaseModule.add(jsonResult, "volume", level);
            UNBridge.sendEvent(ASR_RECORD_VOLUME_RESULT, jsonResult);
        }

        /**
         * Sent on requestTranslateResult, a separate event from the final result that
         * finalResultSuccess sends.
         */
        @Override
        public void translateResult(String result) {
            SdkLog.v("SdkInteraction", "translateResult  result = " + result);
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "message", "translate result");
            BaseModule.add(jsonResult, "translateResult", result);
            UNBridge.sendEvent(ASR_TRANSLATE_RESULT, jsonResult);
        }

        /**
         * Sends the translate result with voiceId and voiceTime. asrResult is dereferenced without
         * a null check, so the service has to pass a non-null result.
         */
        @Override
        public void finalResultSuccess(ASRResult asrResult) {
            SdkLog.v("SdkInteraction", "finalResultSuccess  translate = " + asrResult.getTranslateResult() + "voiceId = " + asrResult.getVoiceId());
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "message", "final translate result success");
            BaseModule.add(jsonResult, "translateResult", asrResult.getTranslateResult());
            BaseModule.add(jsonResult, "voiceId", asrResult.getVoiceId());
            BaseModule.add(jsonResult, "voiceTime", asrResult.getVoiceTime());
            UNBridge.sendEvent(ASR_FINAL_TRANSLATE_RESULT, jsonResult);
        }

        /**
         * The translate result is still forwarded next to the error code, but voiceId and
         * voiceTime are not. asrResult is also read without a null check here.
         */
        @Override
        public void finalResultFailed(ASRResult asrResult, int errorCode, String errorMsg) {
            SdkLog.v("SdkInteraction", "finalResultFailed " + "translate = " + asrResult.getTranslateResult() + " errorCode = " + errorCode + " &errorMsg = " + errorMsg);
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "code", errorCode);
            BaseModule.add(jsonResult, "message", errorMsg);
            BaseModule.add(jsonResult, "translateResult", asrResult.getTranslateResult());
            UNBridge.sendEvent(ASR_FINAL_TRANSLATE_RESULT, jsonResult);
        }
    }

    /**
     * Shared by both playback paths. mIsCustomCode decides whether error codes are translated
     * through sImVoiceErrorCode.
     */
    private static class PlayVoiceListener implements IPlayVoiceListener {
        /**
         * true for voice messages, as set in initVoice, and false for ASR playback, as set in
         * initEngine.
         */
        private final boolean mIsCustomCode;

        protected PlayVoiceListener(boolean isCustomCode) {
            mIsCustomCode = isCustomCode;
        }

        /**
         * Download completion is only logged; Unity gets no event for it.
         */
        @Override
        public void onDownLoadSuccess(String voiceId, File file) {
            SdkLog.i("SdkInteraction", "download voice success, voiceId:" + voiceId);
        }

        @Override
        public void onStart(String voiceId) {
            SdkLog.v("SdkInteraction", "onPlayStart  voiceId = " + voiceId);
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "code", 0);
            BaseModule.add(jsonResult, "message", "start play voice");
            BaseModule.add(jsonResult, "voiceId", voiceId);
            UNBridge.sendEvent(IM_START_PLAY_RESULT, jsonResult);
        }

        /**
         * Errors go out on requestStartPlayResult, not the finish event, so a failed play shows up
         * as a start result with a nonzero code.
         */
        @Override
        public void onError(int errorCode, String errorDescription) {
            SdkLog.v("SdkInteraction", "onPlayError errorCode = " + errorCode + " &errorMsg = " + errorDescription);
            JSONObject jsonResult = new JSONObject();
            // With the flag on, -103 is sent as 1. With the flag off, or for a code outside the
            // table, the raw code is sent.
            int code = sImVoiceErrorCode.indexOfKey(errorCode) >= 0 && mIsCustomCode ? sImVoiceErrorCode.get(errorCode) : errorCode;
            BaseModule.add(jsonResult, "code", code);
            BaseModule.add(jsonResult, "message", errorDescription);
            UNBridge.sendEvent(IM_START_PLAY_RESULT, jsonResult);
        }

        /**
         * Completion is reported per voice id on requestFinishPlayResult, so a list of several ids
         * can produce several finish events.
         */
        @Override
        public void onComplete(String voiceId) {
            SdkLog.v("SdkInteraction", "onPlayComplete  voiceId = " + voiceId);
            JSONObject jsonResult = new JSONObject();
            BaseModule.add(jsonResult, "code", 0);
            BaseModule.add(jsonResult, "message", "play voice onComplete");
            BaseModule.add(jsonResult, "voiceId", voiceId);
            UNBridge.sendEvent(IM_FINISH_PLAY_RESULT, jsonResult);
        }
    }
}
