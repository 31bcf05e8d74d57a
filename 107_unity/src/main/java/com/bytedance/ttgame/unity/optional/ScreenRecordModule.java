/*
 * Connects bridge calls (each annotated with its callName) to a screen-recording service fetched
 * through ComponentsHelper, and reports results as JSON events sent through UNBridge. Sync methods
 * return their value directly. Async methods register an event name, then either reply at once or
 * leave the reply to a service callback. The fields recorder, failedResult and stopRequested are
 * shared by every method. The expected order is prepare(), then start(), then markKeyMoment() and
 * stop(), after which video lookup and sharing follow; stop() gets its success reply from the
 * callback that prepare() installed.
 */
package com.bytedance.ttgame.unity.optional;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ttgame.module.screenrecord.api.AudioEngineType;
import com.bytedance.ttgame.module.screenrecord.api.Config;
import com.bytedance.ttgame.module.screenrecord.api.CutMode;
import com.bytedance.ttgame.module.screenrecord.api.GetRecordVideoCallback;
import com.bytedance.ttgame.module.screenrecord.api.GetRecordVideoError;
import com.bytedance.ttgame.module.screenrecord.api.IScreenRecordService;
import com.bytedance.ttgame.module.screenrecord.api.Quality;
import com.bytedance.ttgame.module.screenrecord.api.QueryKeyMomentCallback;
import com.bytedance.ttgame.module.screenrecord.api.RecordError;
import com.bytedance.ttgame.module.screenrecord.api.RecordVideoResult;
import com.bytedance.ttgame.module.screenrecord.api.ScreenRecordCallback;
import com.bytedance.ttgame.module.screenrecord.api.ScreenRecordResult;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class ScreenRecordModule implements BaseModule {
    public static final String TAG = "ScreenRecordModule";

    /**
     * Event names for async replies; each method registers its name before any path can send on
     * it, so a reply sent synchronously still goes out under a registered name.
     */
    public static final String EVENT_PREPARE = "requestPrepare";
    public static final String EVENT_FETCH_LAST_PENDING_VIDEOS = "requestLastPendingHighlightVideoResult";
    public static final String EVENT_STOP = "requestStopScreenRecordResult";
    public static final String EVENT_PROCESS = "requestProcessHighlightVideosResult";
    public static final String EVENT_GET_VIDEO = "requestGetRecordVideoResult";
    public static final String EVENT_SHARE = "requestShareHighlightVideoResult";
    public static final String EVENT_HAS_KEY_MOMENT = "requestIsExistHighlightVideoResult";

    private GameApplication app;
    /**
     * prepare() always fetches a fresh instance, while isSupport() and shareVideo() fetch one only
     * when this is null; the other methods treat null as not prepared.
     */
    private IScreenRecordService recorder;

    // start()后，结果跟着会回来，所以用这个字段记录
    private ScreenRecordResult failedResult;

    // True once stop() has asked the recorder to stop and no stop reply has been sent yet.
    private boolean stopRequested;

    /**
     * The application provides the current activity that isSupport(), prepare() and shareVideo()
     * hand to the service.
     */
    public ScreenRecordModule(GameApplication application) {
        this.app = application;
    }

    /**
     * Fetches the service lazily so support can be queried before prepare(); that instance is
     * replaced by the next prepare().
     */
    @UNBridgeMethod(callName = "requestIsReplaySupport", sync = true)
    public boolean isSupport() {
        if (recorder == null) {
            recorder = ComponentsHelper.getComponent(IScreenRecordService.class);
        }
        return recorder.isSupported(app.getCurrentActivity());
    }

    @UNBridgeMethod(callName = "requestPrepareScreenRecord")
    public void prepare() {
        UNBridge.registerEvent(EVENT_PREPARE);
        // Clears state left by an earlier session, so an old failure cannot block stop(),
        // markKeyMoment() or getRecordVideo() in the new one.
        failedResult = null;
        stopRequested = false;
        recorder = ComponentsHelper.getComponent(IScreenRecordService.class);
        recorder.prepare(app.getCurrentActivity(), new ScreenRecordCallback() {
            @Override
            public void onPrepareResult(boolean b) {
                JSONObject data = new JSONObject();
                // code is 0 when the confirmation result is true and 1 otherwise.
                BaseModule.add(data, "code", b ? 0 : 1);
                BaseModule.add(data, "message", "弹框用户确认结果");
                UNBridge.sendEvent(EVENT_PREPARE, data);
            }

            @Override
            public void onResult(@NotNull ScreenRecordResult screenRecordResult) {
                JSONObject data = new JSONObject();
                // Any nonzero getSucc() counts as a failure and is kept until stop() or the next
                // prepare() clears it. If stop() was already called, it is also sent on EVENT_STOP.
                if(screenRecordResult.getSucc() != 0) {
                    failedResult = screenRecordResult;
                    Log.w(TAG, "record onFail");
                    if(stopRequested) {
                        stopRequested = false;
                        // The code is the recorder's own error value, not a fixed constant.
                        BaseModule.add(data, "code", screenRecordResult.getError());
                        BaseModule.add(data, "message", "录制失败");
                        UNBridge.sendEvent(EVENT_STOP, data);
                    }
                } else {
                    // A successful result is sent on EVENT_STOP whether or not stop() set
                    // stopRequested.
                    stopRequested = false;
                    failedResult = null;
                    Log.w(TAG, "record onSucc");
                    BaseModule.add(data, "code", 0);
                    BaseModule.add(data, "message", "录制成功");
                    UNBridge.sendEvent(EVENT_STOP, data);
                }
            }
        });
    }

    @UNBridgeMethod(callName = "requestCurrentRecordingDuration", sync = true)
    public long fetchCurrentRecordingTimestamp() {
        // Returns 0 until some call has obtained a recorder.
        if(recorder == null) {
            return 0;
        }
        return recorder.fetchCurrentRecordingTimestamp();
    }

    @UNBridgeMethod(callName = "requestStopScreenRecord")
    public void stop() {
        // Registered first because the else branch sends synchronously.
        UNBridge.registerEvent(EVENT_STOP);
        JSONObject data = new JSONObject();
        // A failure from onResult in prepare() before stop() sends no event itself; it is parked
        // in failedResult and reported here instead, with the recorder's own error code.
        if(recorder != null && failedResult == null) {
            // The result event is not sent here; the ScreenRecordCallback registered in prepare()
            // sends EVENT_STOP once the recorder delivers its result.
            stopRequested = true;
            recorder.stopScreenRecord();
        } else {
            Log.w(TAG, "start is false, stop is useless.");
            // With no recorder and no parked failure, OTHER_ERROR's code is reported.
            if(failedResult == null) {
                BaseModule.add(data, "code", RecordError.OTHER_ERROR.toCode());
                BaseModule.add(data, "message", "开始录制时就失败了，可能用户没有给权限，可能改机型不支持录屏。");
            } else {
                BaseModule.add(data, "code", failedResult.getError());
                BaseModule.add(data, "message", "录制失败");
            }

            UNBridge.sendEvent(EVENT_STOP, data);
        }
        // Clearing it on every path means a parked failure is reported once; a later stop() with a
        // recorder goes to stopScreenRecord.
        failedResult = null;
    }

    @UNBridgeMethod(callName = "requestStartScreenRecord")
    public void start(
            @UNBridgeParam("data") JSONObject data) {
        // Cleared so that a failing result arriving right after start is parked in failedResult
        // and not sent on EVENT_STOP before stop() is called.
        stopRequested = false;
        try{
            // Every key is required: a missing or mistyped value makes getInt, getString or
            // getLong throw JSONException, which the catch wraps.
            int qualityIndex = data.getInt("quality");
            int cutModeIndex = data.getInt("processType");
            int secondBeforeHighLight = data.getInt("timeBeforeHighlight");
            int secondAfterHighLight = data.getInt("timeAfterHighlight");
            int serverId = data.getInt("serverId");
            String roleId = data.getString("roleId");
            String roundId = data.getString("roundId");
            int audioEngineTypeIndex = data.getInt("audioEngineType");
            String audioFilePath = data.getString("audioFilePath");
            long audioOffset = data.getLong("audioOffset");
            long videoOffset = data.getLong("videoOffset");

            // Enum constants are picked by declaration order: for example, quality 1 selects the
            // second Quality constant, and an index past the end throws
            // ArrayIndexOutOfBoundsException, which is also wrapped.
            Quality quality = Quality.values()[qualityIndex];
            // CutMode is converted with fromInt instead of by array index like Quality and
            // AudioEngineType.
            CutMode cutMode = CutMode.fromInt(cutModeIndex);

            AudioEngineType audioEngineType = AudioEngineType.values()[audioEngineTypeIndex];
            recorder.startScreenRecord(
                new Config(
                        quality, cutMode, secondBeforeHighLight, secondAfterHighLight, serverId,
                        roleId, roundId, audioEngineType, audioFilePath, audioOffset, videoOffset));
        } catch(Exception e) {
            // Any exception in the block, including one from startScreenRecord, is rethrown with
            // the cause attached; no event is sent for a bad call.
            throw new RuntimeException("C# 层传入的参数的不对", e);
        }
    }

    @UNBridgeMethod(callName = "requestTriggerHighlightSpot")
    public void markKeyMoment(
            @UNBridgeParam("level") int priority) {
        // Fire-and-forget: neither branch registers or sends an event.
        if(recorder != null && failedResult == null) {
            // Skipped without a recorder from an earlier prepare() and after a known start
            // failure.
            recorder.markKeyMoment(priority);
        } else {
            Log.w(TAG, "startResult is false, markKeyMoment is useless.");
        }
    }

    @UNBridgeMethod(callName = "requestIsExistHighlightVideo")
    public void hasKeyMoment(
            @UNBridgeParam("gameInfoJson") String gameInfoJson
    ) {
        UNBridge.registerEvent(EVENT_HAS_KEY_MOMENT);
        // The callback captures this object and fills it only when the service replies.
        JSONObject data = new JSONObject();
        if(recorder != null) {
            recorder.hasKeyMoment(gameInfoJson, new QueryKeyMomentCallback() {
                @Override
                public void onResult(boolean existed) {
                    Log.w(TAG, "check key moment returns");
                    // code is 0 when a key moment exists and 1 when none does; exist carries the
                    // same boolean.
                    BaseModule.add(data, "code", existed ? 0 : 1);
                    BaseModule.add(data, "message", "检测是否有高光时刻");
                    BaseModule.add(data, "exist", existed);
                    UNBridge.sendEvent(EVENT_HAS_KEY_MOMENT, data);
                }
            });
        } else {
            // Without a recorder the reply is sent at once with code 1 and exist false, without
            // asking any service.
            BaseModule.add(data, "code", 1);
            BaseModule.add(data, "message", "没有开启录制视频");
            BaseModule.add(data, "exist", false);
            UNBridge.sendEvent(EVENT_HAS_KEY_MOMENT, data);
        }
    }

    @UNBridgeMethod(callName = "requestGetRecordSourceVideo")
    public void getRecordVideo(
            @UNBridgeParam("processId") String processId
    ) {
        UNBridge.registerEvent(EVENT_GET_VIDEO);
        JSONObject data = new JSONObject();
        // processId is put in before branching, so both the success and failure replies carry it
        // for matching against the request.
        BaseModule.add(data, "processId", processId);
        if(recorder != null && failedResult == null) {
            recorder.getRecordSourceVideo(processId, new GetRecordVideoCallback() {
                @Override
                public void onResult(@NotNull RecordVideoResult recordVideoResult) {
                    // The success reply carries videoPath and error, while the failure reply below
                    // uses code and message instead.
                    BaseModule.add(data, "videoPath", recordVideoResult.getVideoPath());
                    BaseModule.add(data, "error", recordVideoResult.getError());
                    UNBridge.sendEvent(EVENT_GET_VIDEO, data);
                }
            });
        } else {
            BaseModule.add(data, "code", GetRecordVideoError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "没开启视频录制或录制失败");
            UNBridge.sendEvent(EVENT_GET_VIDEO, data);
        }

    }

    @UNBridgeMethod(callName = "requestShareHighlightVideo")
    public void shareVideo(
        @UNBridgeParam("localVideoPath") String localVideoPath,
        @UNBridgeParam("aId") String aId,
        @UNBridgeParam("shareId") String shareId,
        @UNBridgeParam("serverId") int serverId,
        @UNBridgeParam("roleId") String roleId,
        @UNBridgeParam("hashTag") String hotTagSplitedByComma) {
        UNBridge.registerEvent(EVENT_SHARE);
        JSONObject data = new JSONObject();
        // Unlike the other recording calls, sharing does not check failedResult; it only needs a
        // service instance.
        if(recorder == null) {
            recorder = ComponentsHelper.getComponent(IScreenRecordService.class);
        }
        ArrayList<String> hotTags = new ArrayList<>();

        // Null or empty input gives an empty list. Otherwise String.split keeps inner empty
        // entries and drops trailing ones: "a,,b" gives [a, "", b] and "a," gives [a].
        if(!TextUtils.isEmpty(hotTagSplitedByComma)) {
            String[] tags = hotTagSplitedByComma.split(",");
            for(String tag: tags) {
                hotTags.add(tag);
            }
        }

        recorder.shareVideo(app.getCurrentActivity(), localVideoPath, aId, shareId, serverId, roleId, hotTags, new TTShareEventCallback.EmptyShareEventCallBack() {
            @Override
            public void onShareResultEvent(final TTShareResult result) {
                // The reply code is the share result's errorCode passed through unchanged.
                BaseModule.add(data, "code", result.errorCode);
                BaseModule.add(data, "message", "分享");
                UNBridge.sendEvent(EVENT_SHARE, data);
            }
        });

    }
}
