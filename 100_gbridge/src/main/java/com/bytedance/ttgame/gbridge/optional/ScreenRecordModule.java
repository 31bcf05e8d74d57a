/*
 * Bridges game-side calls to the screen-record service and sends the replies back as JSON. Each
 * annotated method forwards to IScreenRecordService obtained from ComponentsHelper. Asynchronous
 * results are packed into a JSONObject and sent as a named event on mTunnel; the video-list,
 * delete and progress queries answer through a GBridgeContext callback instead. The recording
 * calls share three fields: prepare() stores recorder and clears failedResult and stopRequested,
 * then start() and stop() act on that recorder. Most round-based requests reply at once with an
 * error payload while recorder is null or failedResult is set. Download calls rebuild a
 * VideoFileInfo from each request and drive a handler for that file.
 */
package com.bytedance.ttgame.gbridge.optional;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.gbridge.GBridgeContext;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.data.model.GMReplayVideoKt;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.gbridge.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.gbridge.util.JsonMapper;
import com.bytedance.ttgame.module.screenrecord.api.AudioEngineType;
import com.bytedance.ttgame.module.screenrecord.api.Config;
import com.bytedance.ttgame.module.screenrecord.api.ConvertResult;
import com.bytedance.ttgame.module.screenrecord.api.CutMode;
import com.bytedance.ttgame.module.screenrecord.api.DeleteVideoRecordCallback;
import com.bytedance.ttgame.module.screenrecord.api.FetchMarketingCallback;
import com.bytedance.ttgame.module.screenrecord.api.FuncType;
import com.bytedance.ttgame.module.screenrecord.api.GenerateVideoCallback;
import com.bytedance.ttgame.module.screenrecord.api.GenerateVideoResult;
import com.bytedance.ttgame.module.screenrecord.api.GetRecordVideoCallback;
import com.bytedance.ttgame.module.screenrecord.api.GetRecordVideoError;
import com.bytedance.ttgame.module.screenrecord.api.IDownloadCallback;
import com.bytedance.ttgame.module.screenrecord.api.IProgressCallback;
import com.bytedance.ttgame.module.screenrecord.api.IScreenRecordService;
import com.bytedance.ttgame.module.screenrecord.api.MarketingFetchError;
import com.bytedance.ttgame.module.screenrecord.api.OnlineVideos;
import com.bytedance.ttgame.module.screenrecord.api.PostProcessCallback;
import com.bytedance.ttgame.module.screenrecord.api.PostProcessError;
import com.bytedance.ttgame.module.screenrecord.api.PostProcessResult;
import com.bytedance.ttgame.module.screenrecord.api.Quality;
import com.bytedance.ttgame.module.screenrecord.api.QueryKeyMomentCallback;
import com.bytedance.ttgame.module.screenrecord.api.RecordError;
import com.bytedance.ttgame.module.screenrecord.api.RecordVideoResult;
import com.bytedance.ttgame.module.screenrecord.api.ReplayRangeInfo;
import com.bytedance.ttgame.module.screenrecord.api.SampleCutResult;
import com.bytedance.ttgame.module.screenrecord.api.SampleCutResultCallback;
import com.bytedance.ttgame.module.screenrecord.api.SaveToServerCallback;
import com.bytedance.ttgame.module.screenrecord.api.SaveToServerResult;
import com.bytedance.ttgame.module.screenrecord.api.ScreenRecordCallback;
import com.bytedance.ttgame.module.screenrecord.api.ScreenRecordResult;
import com.bytedance.ttgame.module.screenrecord.api.ShowOnVideoListCallback;
import com.bytedance.ttgame.module.screenrecord.api.VideoFileInfo;
import com.bytedance.ttgame.module.screenrecord.api.VideoInfo;
import com.bytedance.ttgame.module.screenrecord.api.VideoStatusInfo;
import com.bytedance.ttgame.module.screenrecord.api.WebTrafficCallback;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.entity.TTShareStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenRecordModule
        implements BaseModule {

    public static final String TAG = "ScreenRecordModule";
    /**
     * Tunnel name used for every registerEvent and sendEvent of this instance, and returned by
     * getBridgeTunnel.
     */
    private String mTunnel;

    // Module 的 api 接口
    public static final String EVENT_PREPARE = "requestPrepare";
    public static final String EVENT_FETCH_LAST_PENDING_VIDEOS = "requestLastPendingHighlightVideoResult";
    /**
     * Sent by stop() for an immediate refusal, and by the callback set in prepare() for the
     * recorder's final result. On a successful result that callback sends it whether or not stop()
     * has run and registered the name.
     */
    public static final String EVENT_STOP = "requestStopScreenRecordResult";

    public static final String EVENT_PROCESS = "requestProcessHighlightVideosResult";
    public static final String EVENT_GET_VIDEO = "requestGetRecordVideoResult";
    public static final String EVENT_GET_WEB_TRAFFIC = "requestGetWebTrafficResult";
    public static final String EVENT_SHARE = "requestShareHighlightVideoResult";
    public static final String EVENT_SHARE_BEHIND = "requestShareHighlightVideoBehindResult";
    public static final String EVENT_SHARE_BEHIND_STATUS = "requestShareHighlightVideoBehindStatus";
    public static final String EVENT_GENERATE_VIDEO = "requestGenerateCreativeVideoResult";
    public static final String EVENT_SAVE_LOCAL_TO_SERVER = "requestSaveLocalToServerResult";
    public static final String EVENT_SAVE_TO_SERVER = "requestSaveToServerResult";
    public static final String EVENT_SAMPLE_PROCESS_VIDEO = "requestSampleProcessVideoResult";
    public static final String EVENT_SHOW_ON_LIST = "requestShowOnVideoListResult";
    public static final String EVENT_HAS_KEY_MOMENT = "requestIsExistHighlightVideoResult";


    /**
     * Progress events carry a single "progress" number built by sendProgress, and each is
     * registered together with its result event.
     */
    public static final String EVENT_PROCESS_PROGRESS = "processHighlightVideosProgress";
    public static final String EVENT_LAST_PENDING_FETCH_PROGRESS = "lastPendingHighlightVideoProgress";
    public static final String EVENT_GENERATE_VIDEO_PROGRESS = "generateCreativeVideoProgress";
    public static final String EVENT_SHOW_ON_LIST_PROGRESS = "showOnVideoListProgress";

    // video 下载事件
    public static final String EVENT_VIDEO_DOWNLOAD_ON_SUCCESS = "videoDownloadOnSuccess";
    public static final String EVENT_VIDEO_DOWNLOAD_ON_DELETED = "videoDownloadOnDeleted";
    public static final String EVENT_VIDEO_DOWNLOAD_ON_FAILED = "videoDownloadOnFailed";
    public static final String EVENT_VIDEO_DOWNLOAD_ON_PROGRESS = "videoDownloadOnProgress";

    /**
     * Set only by prepare() and null until then. start() calls it without a check, while the other
     * recording requests test it first.
     */
    private IScreenRecordService recorder;
    /**
     * Holds the last failed start result reported by the recorder. It is cleared by prepare(), by
     * stop() and by a later successful result, and while it is set the gated requests reply with
     * an error.
     */
    private ScreenRecordResult failedResult;
    /**
     * True once stop() has asked the recorder to stop and no stop reply has been sent yet.
     */
    private boolean stopRequested;
    /**
     * Supplies the Application for the download, list and delete calls, and the current Activity
     * for the support check, prepare() and sharing.
     */
    private IApplicationProvider app;

    /**
     * Stores the tunnel and the provider only. No service is fetched until a call needs it, and
     * recorder stays null until prepare().
     */
    public ScreenRecordModule(String mTunnel, IApplicationProvider app) {
        this.mTunnel = mTunnel;
        this.app = app;
    }

    /**
     * Obtains a download handler for the file described by data and starts it; nothing is
     * returned. Progress and outcome can be followed through videoDownloadSubscribe events or
     * polled with queryVideoDownloadInfo.
     */
    @GBridgeMethod(callName = "videoDownloadStart")
    public void videoDownloadStart(@GBridgeParam("data") JSONObject data) {
        SdkLog.i(TAG, "videoDownloadStart");
        ComponentsHelper.getComponent(IScreenRecordService.class)
                .obtainDownloadHandler(app.getApplication(), parseVideoFileInfo(data))
                .start();
    }

    /**
     * Uses the same handler lookup as videoDownloadStart, but asks the handler to delete the file.
     */
    @GBridgeMethod(callName = "videoDownloadDelete")
    public void videoDownloadDelete(@GBridgeParam("data") JSONObject data) {
        SdkLog.i(TAG, "videoDownloadDelete");
        ComponentsHelper.getComponent(IScreenRecordService.class)
                .obtainDownloadHandler(app.getApplication(), parseVideoFileInfo(data))
                .delete();
    }


    /**
     * The four download event names are registered before subscribing, so any callback can be sent
     * on the tunnel. Each callback maps its VideoStatusInfo through videoStatusInfoToJSONObject
     * and sends it under the matching name.
     */
    @GBridgeMethod(callName = "videoDownloadSubscribe")
    public void videoDownloadSubscribe(@GBridgeParam("data") JSONObject data) {
        SdkLog.i(TAG, "videoDownloadSubscribe");
        GBridgeManager.registerEvent(mTunnel, EVENT_VIDEO_DOWNLOAD_ON_SUCCESS);
        GBridgeManager.registerEvent(mTunnel, EVENT_VIDEO_DOWNLOAD_ON_FAILED);
        GBridgeManager.registerEvent(mTunnel, EVENT_VIDEO_DOWNLOAD_ON_PROGRESS);
        GBridgeManager.registerEvent(mTunnel, EVENT_VIDEO_DOWNLOAD_ON_DELETED);
        ComponentsHelper.getComponent(IScreenRecordService.class)
                .obtainDownloadHandler(app.getApplication(), parseVideoFileInfo(data))
                .subscribe(new IDownloadCallback() {
            @Override
            public void onSuccess(@NotNull VideoStatusInfo videoStatusInfo) {
                GBridgeManager.sendEvent(mTunnel, EVENT_VIDEO_DOWNLOAD_ON_SUCCESS, videoStatusInfoToJSONObject(videoStatusInfo));
            }

            @Override
            public void onFailed(@NotNull VideoStatusInfo videoStatusInfo) {
                GBridgeManager.sendEvent(mTunnel, EVENT_VIDEO_DOWNLOAD_ON_FAILED, videoStatusInfoToJSONObject(videoStatusInfo));
            }

            @Override
            public void onProgress(@NotNull VideoStatusInfo videoStatusInfo) {
                GBridgeManager.sendEvent(mTunnel, EVENT_VIDEO_DOWNLOAD_ON_PROGRESS, videoStatusInfoToJSONObject(videoStatusInfo));
            }

            @Override
            public void onDeleted(@NotNull VideoStatusInfo videoStatusInfo) {
                GBridgeManager.sendEvent(mTunnel, EVENT_VIDEO_DOWNLOAD_ON_DELETED, videoStatusInfoToJSONObject(videoStatusInfo));
            }
        });
    }

    /**
     * Detaches the subscription on a handler built from the same four fields; the event names stay
     * registered on the tunnel.
     */
    @GBridgeMethod(callName = "videoDownloadUnSubscribe")
    public void videoDownloadUnSubscribe(@GBridgeParam("data") JSONObject data) {
        SdkLog.i(TAG, "videoDownloadUnSubscribe");
        ComponentsHelper.getComponent(IScreenRecordService.class)
                .obtainDownloadHandler(app.getApplication(), parseVideoFileInfo(data))
                .unSubscribe();
    }

    /**
     * Synchronous: returns the current download state as a JSON string. When the handler returns
     * null the result is "{}".
     */
    @GBridgeMethod(callName = "queryVideoDownloadInfo", sync = true)
    public String queryVideoDownloadInfo(
            @GBridgeParam("data") JSONObject data
    ) {
        SdkLog.i(TAG, "queryVideoDownloadInfo");
        VideoStatusInfo result = ComponentsHelper.getComponent(IScreenRecordService.class)
                .obtainDownloadHandler(app.getApplication(), parseVideoFileInfo(data))
                .queryDownloadInfo();
        JSONObject retJson = videoStatusInfoToJSONObject(result);
        return retJson.toString();
    }

    /**
     * Missing keys become empty strings through optString, so {"url":"u"} yields ("u", "", "",
     * ""). A null data logs an error and yields four empty strings instead of throwing.
     */
    private VideoFileInfo parseVideoFileInfo(JSONObject data) {
        if (data != null) {
            String url = data.optString("url");
            String vid = data.optString("vid");
            String parentPath = data.optString("parentPath");
            String fileName = data.optString("fileName");
            return new VideoFileInfo(url, vid, parentPath, fileName);
        } else {
            SdkLog.e(TAG, "call parseVideoFileInfo() error: data is null !");
            return new VideoFileInfo("", "", "", "");
        }
    }

    /**
     * A null input gives an empty object; otherwise the nine status fields are copied under the
     * same names.
     */
    private JSONObject videoStatusInfoToJSONObject(VideoStatusInfo result) {
        JSONObject retJson = new JSONObject();
        if (result != null) {
            BaseModule.add(retJson, "vid", result.getVid());
            BaseModule.add(retJson, "status", result.getStatus());
            BaseModule.add(retJson, "progress", result.getProgress());
            BaseModule.add(retJson, "url", result.getUrl());
            BaseModule.add(retJson, "filePath", result.getFilePath());
            BaseModule.add(retJson, "errorMsg", result.getErrorMsg());
            BaseModule.add(retJson, "errorCode", result.getErrorCode());
            BaseModule.add(retJson, "downloadedSize", result.getDownloadedSize());
            BaseModule.add(retJson, "totalSize", result.getTotalSize());
        }
        return retJson;
    }

    /**
     * Synchronous check against the current Activity. It needs no prepare() and does not touch
     * recorder.
     */
    @GBridgeMethod(callName = "requestIsReplaySupport", sync = true)
    public boolean isSupport() {
        SdkLog.i(TAG, "isSupport");
        return ComponentsHelper.getComponent(IScreenRecordService.class)
                .isSupported(app.getCurrentActivity());
    }

    /**
     * The synchronous return is the service's string list converted by JsonMapper. The processed
     * videos arrive later under EVENT_FETCH_LAST_PENDING_VIDEOS, and progress arrives under
     * EVENT_LAST_PENDING_FETCH_PROGRESS.
     */
    @GBridgeMethod(callName = "requestLastPendingHighlightVideo", sync = true)
    public JSONArray fetchLastPendingHighlightVideos() {
        SdkLog.i(TAG, "fetchLastPendingHighlightVideos");
        GBridgeManager.registerEvent(mTunnel, EVENT_FETCH_LAST_PENDING_VIDEOS);
        GBridgeManager.registerEvent(mTunnel, EVENT_LAST_PENDING_FETCH_PROGRESS);

        // roundId and an empty arrVideoRetInfo are filled in first, so a failed result still
        // carries both keys. A succ of 0 overwrites them with processResult's id and the converted
        // videos.
        JSONObject data = new JSONObject();
        BaseModule.add(data, "roundId", "fake-id");
        JSONArray emptyArray = new JSONArray();
        BaseModule.add(data, "arrVideoRetInfo", emptyArray);

        List<String> res = ComponentsHelper.getComponent(IScreenRecordService.class)
                .fetchLastPendingHighlightVideos(app.getApplication(), new PostProcessCallback() {
            @Override
            public void onResult(@NotNull PostProcessResult processResult) {
                try {
                    // code is 0 when succ is 0, otherwise the result's error value. For example,
                    // succ 2 with error 5 sends code 5.
                    BaseModule.add(
                            data, "code",
                            (processResult.getSucc() == 0) ?
                                    0 : processResult.getError()
                    );
                    BaseModule.add(data, "message", processResult.getErrorMsg());
                    if (processResult.getSucc() == 0) {
                        JSONArray videoJsonArray = new JSONArray();
                        for (ConvertResult item : processResult.getVideos()) {
                            JSONObject videoJson = convertToJson(item);
                            videoJsonArray.put(videoJson);
                        }
                        BaseModule.add(data, "arrVideoRetInfo", videoJsonArray);
                        BaseModule.add(data, "roundId", processResult.getId());
                    }
                    GBridgeManager.sendEvent(mTunnel, EVENT_FETCH_LAST_PENDING_VIDEOS, data);
                } catch (Exception ex) {
                    // A JSONException from convertToJson lands here and is only logged, so that
                    // call sends no result event.
                    SdkLog.e(TAG, ex.getMessage());
                }
            }

            @Override
            public void onProgress(float progress) {
                sendProgress(EVENT_LAST_PENDING_FETCH_PROGRESS, progress);
            }
        });
        return JsonMapper.toJson(res);
    }

    /**
     * The float is stored as a double. org.json rejects NaN and infinite values with a
     * JSONException, which is logged here, so such a progress still sends an event but with an
     * empty object.
     */
    private void sendProgress(String eventType, float progressValue) {
        JSONObject progress = new JSONObject();
        try {
            progress.put("progress", progressValue);
        } catch (JSONException e) {
            SdkLog.e(TAG, e.getMessage());
        }
        GBridgeManager.sendEvent(mTunnel, eventType, progress);
    }

    /**
     * Starts a new recording session. The service is fetched again and kept in recorder, and both
     * flags are reset so that a failure from an earlier session no longer gates requests. The
     * prepare outcome is sent under EVENT_PREPARE; the later recording result is sent under
     * EVENT_STOP from onResult.
     */
    @GBridgeMethod(callName = "requestPrepareScreenRecord")
    public void prepare() {
        SdkLog.i(TAG, "prepare");
        GBridgeManager.registerEvent(mTunnel, EVENT_PREPARE);
        failedResult = null;
        stopRequested = false;
        recorder = ComponentsHelper.getComponent(IScreenRecordService.class);
        recorder.prepare(app.getCurrentActivity(), new ScreenRecordCallback() {
            @Override
            public void onPrepareResult(boolean readyResult) {
                // readyResult true sends code 0 and false sends code 1, each time with the same
                // fixed message.
                JSONObject data1 = new JSONObject();
                BaseModule.add(data1, "code", readyResult ? 0 : 1);
                BaseModule.add(data1, "message", "弹框用户确认结果");
                GBridgeManager.sendEvent(mTunnel, EVENT_PREPARE, data1);
            }

            // A non-zero succ stores the result in failedResult and sends nothing unless stop()
            // was already called, so the failure otherwise only reaches the caller on the next
            // stop() or gated request. A zero succ clears it and reports success under
            // EVENT_STOP, the same name stop() registers.
            @Override
            public void onResult(@NotNull ScreenRecordResult startResult) {
                JSONObject data = new JSONObject();
                if (startResult.getSucc() != 0) {
                    failedResult = startResult;
                    Log.w(TAG, "record onFail");
                    // stopRequested is cleared before sending, so a single stop request yields at
                    // most one failure reply.
                    if (stopRequested) {
                        stopRequested = false;
                        BaseModule.add(data, "code", startResult.getError());
                        BaseModule.add(data, "message", "录制失败");
                        GBridgeManager.sendEvent(mTunnel, EVENT_STOP, data);
                    }
                } else {
                    stopRequested = false;
                    // Success also clears a failure stored by an earlier result, which reopens the
                    // gated requests.
                    failedResult = null;
                    Log.w(TAG, "record onSucc");

                    BaseModule.add(data, "code", 0);
                    BaseModule.add(data, "message", "录制成功");
                    GBridgeManager.sendEvent(mTunnel, EVENT_STOP, data);
                }
            }
        });
    }

    /**
     * Synchronous: returns 0 before any prepare(). Otherwise it returns whatever the recorder
     * reports, even after a recorded failure, because failedResult is not checked.
     */
    @GBridgeMethod(callName = "requestCurrentRecordingDuration", sync = true)
    public long fetchCurrentRecordingTimestamp() {
        SdkLog.i(TAG, "fetchCurrentRecordingTimestamp");
        if (recorder == null) {
            return 0;
        }
        return recorder.fetchCurrentRecordingTimestamp();
    }

    /**
     * Only a prepared recorder with no stored failure is asked to stop, and its reply comes later
     * from the onResult set in prepare(). Otherwise the reply is sent at once: OTHER_ERROR when
     * prepare() never ran, or the stored error code when the start had failed.
     */
    @GBridgeMethod(callName = "requestStopScreenRecord")
    public void stop() {
        SdkLog.i(TAG, "replay stop");
        GBridgeManager.registerEvent(mTunnel, EVENT_STOP);
        JSONObject data = new JSONObject();
        // Both conditions matter. Without recorder there is nothing to stop, and with a stored
        // failure the recorder has already reported the end of recording, so that code is returned
        // directly instead.
        if (recorder != null && failedResult == null) {
            stopRequested = true;
            recorder.stopScreenRecord();
        } else {
            Log.w(TAG, "start is false, stop is useless.");

            if (failedResult == null) {
                BaseModule.add(data, "code", RecordError.OTHER_ERROR.toCode());
                BaseModule.add(data, "message", "开始录制时就失败了，可能用户没有给权限，可能改机型不支持录屏。");
            } else {
                BaseModule.add(data, "code", failedResult.getError());
                BaseModule.add(data, "message", "录制失败");
            }
            GBridgeManager.sendEvent(mTunnel, EVENT_STOP, data);
        }
        // Cleared on both paths, so after any stop() the gated requests run against recorder again
        // unless a new failure arrives.
        failedResult = null;
    }

    /**
     * Synchronous: reads the ten keys with the throwing getters, builds a Config and returns the
     * recorder's string reply. The catch turns each of these into one RuntimeException with the
     * cause attached: a missing or unreadable key, an index outside Quality.values() or
     * AudioEngineType.values() such as -1, a null data, or a null recorder before prepare().
     */
    @GBridgeMethod(callName = "requestStartScreenRecord", sync = true)
    public String start(@GBridgeParam("data") JSONObject data) {
        SdkLog.i(TAG, "replay start");
        // Cleared before starting, so a stop request left over from an earlier recording does not
        // turn a failure of this one into a stop reply.
        stopRequested = false;
        try {
            int quality = data.getInt("quality");
            int cutMode = data.getInt("processType");
            int serverId = data.getInt("serverId");
            String roleId = data.getString("roleId");
            int audioEngineType = data.getInt("audioEngineType");
            String audioPath = data.getString("audioFilePath");
            long audioOffset = data.getLong("audioOffset");
            long videoOffset = data.getLong("videoOffset");
            int uploadMaxSpeed = data.getInt("uploadMaxSpeed");
            long downloadMaxSpeed = data.getLong("downloadMaxSpeed");

            // quality and audioEngineType are used as ordinal indexes into their enums, so 0
            // selects the first constant. processType from the request is passed to
            // CutMode.fromInt.
            String result = recorder.startScreenRecord(new Config(
                    Quality.values()[quality],
                    CutMode.fromInt(cutMode),
                    serverId,
                    roleId,
                    AudioEngineType.values()[audioEngineType],
                    audioPath,
                    audioOffset,
                    videoOffset,
                    uploadMaxSpeed,
                    downloadMaxSpeed));
            return result;
        } catch (Exception e) {
            throw new RuntimeException("C# 层传入的参数的不对", e);
        }
    }

    /**
     * Forwards the level only while recording is usable. Otherwise it only logs, and the caller
     * gets no reply at all.
     */
    @GBridgeMethod(callName = "requestTriggerHighlightSpot")
    public void markKeyMoment(@GBridgeParam("level") int priority) {
        SdkLog.i(TAG, "markKeyMoment");

        if (recorder != null && failedResult == null) {
            recorder.markKeyMoment(priority);
        } else {
            Log.w(TAG, "startResult is false, markKeyMoment is useless.");
        }
    }

    /**
     * Checked on recorder alone, not on failedResult, so it still queries after a failed start.
     * Without prepare() it replies at once with code 1 and exist false; the callback reply sets
     * code 0 and carries the service's exist flag.
     */
    @GBridgeMethod(callName = "requestIsExistHighlightVideo")
    public void hasKeyMoment(
            @GBridgeParam("gameInfoJson") String cpJson,
            @GBridgeParam("roundId") String roundId
    ) {
        SdkLog.i(TAG, "hasKeyMoment");
        GBridgeManager.registerEvent(mTunnel, EVENT_HAS_KEY_MOMENT);
        JSONObject data = new JSONObject();
        if (recorder != null) {
            recorder.hasKeyMoment(roundId, cpJson, new QueryKeyMomentCallback() {
                @Override
                public void onResult(boolean exist) {
                    Log.w(TAG, "check key moment returns");

                    BaseModule.add(data, "code", 0);
                    BaseModule.add(data, "message", "检测是否有高光时刻");

                    BaseModule.add(data, "exist", exist);
                    GBridgeManager.sendEvent(mTunnel, EVENT_HAS_KEY_MOMENT, data);
                }
            });
        } else {
            BaseModule.add(data, "code", 1);
            BaseModule.add(data, "message", "没有开启录制视频");
            BaseModule.add(data, "exist", false);
            GBridgeManager.sendEvent(mTunnel, EVENT_HAS_KEY_MOMENT, data);
        }
    }


    /**
     * Gated on recorder and failedResult. roundId and an empty arrVideoRetInfo are
     * pre-filled, so the failure payload and an unsuccessful result both keep those keys.
     */
    @GBridgeMethod(callName = "requestProcessHighlightVideos")
    public void postRecordProcess(
            @GBridgeParam("roundId") String id,
            @GBridgeParam("gameInfoJson") String jsonStr
    ) {
        SdkLog.i(TAG, "postRecordProcess");
        GBridgeManager.registerEvent(mTunnel, EVENT_PROCESS);
        GBridgeManager.registerEvent(mTunnel, EVENT_PROCESS_PROGRESS);

        JSONObject data = new JSONObject();
        BaseModule.add(data, "roundId", id);
        JSONArray emptyArray = new JSONArray();
        BaseModule.add(data, "arrVideoRetInfo", emptyArray);
        if (recorder == null || failedResult != null) {
            BaseModule.add(data, "code", PostProcessError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "录制视频是失败的");
            GBridgeManager.sendEvent(mTunnel, EVENT_PROCESS, data);
        } else {
            // Progress is sent under EVENT_PROCESS_PROGRESS while processing runs. The result
            // reuses data, so roundId remains the requested id and is not taken from the result.
            recorder.postRecordProcess(id, jsonStr, new PostProcessCallback() {
                @Override
                public void onResult(PostProcessResult processResult) {
                    try {
                        BaseModule.add(data, "code", (processResult.getSucc() == 0) ? 0 : processResult.getError());
                        BaseModule.add(data, "message", processResult.getErrorMsg());
                        // Videos are converted only when succ is 0; any other succ leaves the
                        // prefilled empty list in place next to the error code.
                        if (processResult.getSucc() == 0) {
                            JSONArray videoJsonArray = new JSONArray();
                            for (ConvertResult item : processResult.getVideos()) {
                                JSONObject videoJson = convertToJson(item);
                                videoJsonArray.put(videoJson);
                            }
                            BaseModule.add(data, "arrVideoRetInfo", videoJsonArray);
                        }
                        GBridgeManager.sendEvent(mTunnel, EVENT_PROCESS, data);
                    } catch (Exception ex) {
                        // Only logged, so a conversion failure leaves the caller without an
                        // EVENT_PROCESS reply.
                        SdkLog.e(TAG, ex.getMessage());
                    }
                }

                @Override
                public void onProgress(float progress) {
                    sendProgress(EVENT_PROCESS_PROGRESS, progress);
                }
            });
        }
    }

    /**
     * Copies the nine fields of one ConvertResult, renaming two keys along the way: getAid becomes
     * "aId" and getCoverPath becomes "localCoverPath". A JSONException from put propagates, and
     * each caller catches and logs it.
     */
    @NotNull
    private JSONObject convertToJson(ConvertResult item) throws JSONException {
        JSONObject videoJson = new JSONObject();
        videoJson.put("aId", item.getAid());
        videoJson.put("shareId", item.getShareId());
        videoJson.put("roundId", item.getRoundId());
        videoJson.put("videoId", item.getVideoId());
        videoJson.put("videoUrl", item.getVideoUrl());
        videoJson.put("localVideoPath", item.getLocalVideoPath());
        videoJson.put("videoType", item.getVideoType());
        videoJson.put("coverUrl", item.getCoverUrl());
        videoJson.put("localCoverPath", item.getCoverPath());
        return videoJson;
    }


    /**
     * Replies with roundId plus videoPath and error from the service. Unlike the other results,
     * the success payload has no code key and uses "error" instead.
     */
    @GBridgeMethod(callName = "requestGetRecordSourceVideo")
    public void getRecordVideo(
            @GBridgeParam("roundId") String id
    ) {
        SdkLog.i(TAG, "getRecordVideo");
        GBridgeManager.registerEvent(mTunnel, EVENT_GET_VIDEO);

        JSONObject data = new JSONObject();
        BaseModule.add(data, "roundId", id);
        if (recorder == null || failedResult != null) {
            BaseModule.add(data, "code", GetRecordVideoError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "没开启视频录制或录制失败");
            GBridgeManager.sendEvent(mTunnel, EVENT_GET_VIDEO, data);
        } else {
            recorder.getRecordSourceVideo(id, new GetRecordVideoCallback() {
                @Override
                public void onResult(@NotNull RecordVideoResult result) {
                    BaseModule.add(data, "videoPath", result.getVideoPath());
                    BaseModule.add(data, "error", result.getError());
                    GBridgeManager.sendEvent(mTunnel, EVENT_GET_VIDEO, data);
                }
            });
        }
    }

    /**
     * The refusal carries code, message and succ false, while a service reply carries only succ
     * and traffic. funcType is first mapped through int2FuncType.
     */
    @GBridgeMethod(callName = "requestGetWebTraffic")
    public void getWebTraffic(
            @GBridgeParam("roundId") String roundId,
            @GBridgeParam("gameInfoJson") String cpjson,
            @GBridgeParam("funcType") int funType
    ) {
        SdkLog.i(TAG, "getWebTraffic");
        GBridgeManager.registerEvent(mTunnel, EVENT_GET_WEB_TRAFFIC);

        JSONObject data = new JSONObject();
        if (recorder == null || failedResult != null) {
            BaseModule.add(data, "code", GetRecordVideoError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "没开启视频录制或录制失败");
            BaseModule.add(data, "succ", false);
            GBridgeManager.sendEvent(mTunnel, EVENT_GET_WEB_TRAFFIC, data);
        } else {
            recorder.getWebTraffic(roundId, cpjson, int2FuncType(funType), new WebTrafficCallback() {
                @Override
                public void onResult(boolean succ, float traffic) {
                    BaseModule.add(data, "succ", succ);
                    BaseModule.add(data, "traffic", traffic);
                    GBridgeManager.sendEvent(mTunnel, EVENT_GET_WEB_TRAFFIC, data);
                }
            });
        }
    }

    /**
     * Maps 0 to 3 onto the four FuncType constants. Any other value, such as -1 or 7, falls back
     * to PROCESS, the same as 0.
     */
    private FuncType int2FuncType(int type) {
        switch (type) {
            case 0:
                return FuncType.PROCESS;
            case 1:
                return FuncType.SAVE_TO_SERVER;
            case 2:
                return FuncType.GENERATE_CREATIVE;
            case 3:
                return FuncType.GENERATE_CREATIVE_AND_ONLINE;
            default:
                return FuncType.PROCESS;
        }
    }

    /**
     * Bound to requestSaveLocalToServer: passes the alias id to the service's three-argument
     * saveToServer and replies with code and message only.
     */
    @GBridgeMethod(callName = "requestSaveLocalToServer")
    public void saveToServer(
            @GBridgeParam("roundId") String roundId,
            @GBridgeParam("localVideoPath") String videoPath,
            @GBridgeParam("aId") String aliasId
    ) {
        SdkLog.i(TAG, "saveToServer");
        GBridgeManager.registerEvent(mTunnel, EVENT_SAVE_LOCAL_TO_SERVER);

        JSONObject data = new JSONObject();
        if (recorder == null || failedResult != null) {
            BaseModule.add(data, "code", GetRecordVideoError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "没开启视频录制或录制失败");
            GBridgeManager.sendEvent(mTunnel, EVENT_SAVE_LOCAL_TO_SERVER, data);
        } else {
            recorder.saveToServer(roundId, videoPath, aliasId, new SaveToServerCallback() {
                @Override
                public void onResult(@NotNull SaveToServerResult saveToServerResult) {
                    BaseModule.add(data, "code", saveToServerResult.getError());
                    BaseModule.add(data, "message", saveToServerResult.getErrorMsg());
                    GBridgeManager.sendEvent(mTunnel, EVENT_SAVE_LOCAL_TO_SERVER, data);
                }
            });
        }
    }


    /**
     * Same Java name as the method above, exposed under a different callName. This two-argument
     * form's reply also carries the aliasId and shareId that the service returns.
     */
    @GBridgeMethod(callName = "requestSaveToServer")
    public void saveToServer(
            @GBridgeParam("roundId") String roundId,
            @GBridgeParam("localVideoPath") String videoPath
    ) {
        SdkLog.i(TAG, "saveToServer");
        GBridgeManager.registerEvent(mTunnel, EVENT_SAVE_TO_SERVER);

        JSONObject data = new JSONObject();
        if (recorder == null || failedResult != null) {
            BaseModule.add(data, "code", GetRecordVideoError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "没开启视频录制或录制失败");
            GBridgeManager.sendEvent(mTunnel, EVENT_SAVE_TO_SERVER, data);
        } else {
            recorder.saveToServer(roundId, videoPath, new SaveToServerCallback() {
                @Override
                public void onResult(@NotNull SaveToServerResult saveToServerResult) {
                    BaseModule.add(data, "code", saveToServerResult.getError());
                    BaseModule.add(data, "message", saveToServerResult.getErrorMsg());
                    BaseModule.add(data, "aliasId", saveToServerResult.getAliasId());
                    BaseModule.add(data, "shareId", saveToServerResult.getShareId());
                    GBridgeManager.sendEvent(mTunnel, EVENT_SAVE_TO_SERVER, data);
                }
            });
        }
    }

    /**
     * Gated like the other round requests. The refusal payload carries only code and message.
     */
    @GBridgeMethod(callName = "requestSampleProcessVideo")
    public void sampleProcessVideo(
            @GBridgeParam("roundId") String roundId,
            @GBridgeParam("rangeList") JSONArray params) {
        SdkLog.i(TAG, "sampleProcessVideo " + params);
        GBridgeManager.registerEvent(mTunnel, EVENT_SAMPLE_PROCESS_VIDEO);

        JSONObject data = new JSONObject();
        if (recorder == null
                || failedResult != null) {
            BaseModule.add(data, "code", GetRecordVideoError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "没开启视频录制或录制失败");
            GBridgeManager.sendEvent(mTunnel, EVENT_SAMPLE_PROCESS_VIDEO, data);
        } else {
            // Builds one range for each JSON object in rangeList and skips entries that are not
            // objects. A missing startTime or endTime reads as NaN through optDouble. For example,
            // [{"startTime":1.5,"endTime":3}, "x"] gives one range (1.5f, 3.0f).
            List<ReplayRangeInfo> rangeInfoList = new ArrayList<>();
            for (int i = 0; i < params.length(); ++i) {
                JSONObject rang = params.optJSONObject(i);
                if (rang != null) {
                    ReplayRangeInfo rangeInfo = new ReplayRangeInfo(
                            (float) rang.optDouble("startTime"),
                            (float) rang.optDouble("endTime")
                    );
                    rangeInfoList.add(rangeInfo);
                }
            }
            recorder.sampleProcessVideo(roundId, rangeInfoList, new SampleCutResultCallback() {
                @Override
                public void onResult(@NotNull SampleCutResult saveToServerResult) {
                    BaseModule.add(data, "code", saveToServerResult.getError());
                    BaseModule.add(data, "message", saveToServerResult.getErrorMsg());

                    // Clip paths are copied in order into arrClipVideoPath, next to the single
                    // mergedVideoPath.
                    JSONArray clips = new JSONArray();
                    for (String path : saveToServerResult.getClipVideoPathList()) {
                        clips.put(path);
                    }

                    BaseModule.add(data, "arrClipVideoPath", clips);
                    BaseModule.add(data, "mergedVideoPath", saveToServerResult.getMergedVideoPath());
                    GBridgeManager.sendEvent(mTunnel, EVENT_SAMPLE_PROCESS_VIDEO, data);
                }
            });
        }
    }

    /**
     * The boolean read from isShowOnVideoList is passed unchanged as the service's second
     * argument. Progress is sent under EVENT_GENERATE_VIDEO_PROGRESS.
     */
    @GBridgeMethod(callName = "requestGenerateCreativeVideo")
    public void generateCreativeVideo(
            @GBridgeParam("roundId") String roundId,
            @GBridgeParam("isShowOnVideoList") boolean isGenerateCreateVideo) {
        SdkLog.i(TAG, "generateCreativeVideo");
        GBridgeManager.registerEvent(mTunnel, EVENT_GENERATE_VIDEO);
        GBridgeManager.registerEvent(mTunnel, EVENT_GENERATE_VIDEO_PROGRESS);

        JSONObject data = new JSONObject();
        if (recorder == null || failedResult != null) {
            BaseModule.add(data, "code", GetRecordVideoError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "没开启视频录制或录制失败");
            GBridgeManager.sendEvent(mTunnel, EVENT_GENERATE_VIDEO, data);
        } else {
            recorder.generateCreativeVideo(roundId, isGenerateCreateVideo, new GenerateVideoCallback() {
                @Override
                public void onResult(@NotNull GenerateVideoResult generateVideoResult) {
                    try {
                        BaseModule.add(data, "code", generateVideoResult.getError());
                        BaseModule.add(data, "message", generateVideoResult.getErrorMsg());
                        // roundId in the reply comes from the result, not from the request.
                        BaseModule.add(data, "roundId", generateVideoResult.getRoundId());
                        // Success here means error equals 0 rather than a succ flag, and
                        // arrVideoRetInfo is present only on success.
                        if (generateVideoResult.getError() == 0) {
                            JSONArray videoJsonArray = new JSONArray();
                            for (ConvertResult item : generateVideoResult.getVideos()) {
                                JSONObject videoJson = convertToJson(item);
                                videoJsonArray.put(videoJson);
                            }
                            BaseModule.add(data, "arrVideoRetInfo", videoJsonArray);
                        }
                        GBridgeManager.sendEvent(mTunnel, EVENT_GENERATE_VIDEO, data);
                    } catch (Exception ex) {
                        SdkLog.e(TAG, ex.getMessage());
                    }
                }

                @Override
                public void onProgress(float progress) {
                    sendProgress(EVENT_GENERATE_VIDEO_PROGRESS, progress);
                }
            });
        }
    }

    /**
     * The reply carries code, message and, when error is 0, the converted video list. Unlike
     * postRecordProcess, it has no roundId key and no default empty list.
     */
    @GBridgeMethod(callName = "requestShowOnVideoList")
    public void showOnVideoList(
            @GBridgeParam("roundId") String roundId
    ) {
        SdkLog.i(TAG, "showOnVideoList");
        GBridgeManager.registerEvent(mTunnel, EVENT_SHOW_ON_LIST);
        GBridgeManager.registerEvent(mTunnel, EVENT_SHOW_ON_LIST_PROGRESS);


        JSONObject data = new JSONObject();

        if (recorder == null || failedResult != null) {
            BaseModule.add(data, "code", GetRecordVideoError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "没开启视频录制或录制失败");
            GBridgeManager.sendEvent(mTunnel, EVENT_SHOW_ON_LIST, data);
        } else {
            recorder.showOnVideoList(roundId, new ShowOnVideoListCallback() {
                @Override
                public void onResult(@NotNull OnlineVideos onlineVideos) {
                    try {
                        BaseModule.add(data, "code", onlineVideos.getError());
                        BaseModule.add(data, "message", onlineVideos.getErrorMsg());
                        if (onlineVideos.getError() == 0) {
                            JSONArray videoJsonArray = new JSONArray();
                            for (ConvertResult item : onlineVideos.getVideoList()) {
                                JSONObject videoJson = convertToJson(item);
                                videoJsonArray.put(videoJson);
                            }
                            BaseModule.add(data, "arrVideoRetInfo", videoJsonArray);
                        }
                        GBridgeManager.sendEvent(mTunnel, EVENT_SHOW_ON_LIST, data);
                    } catch (Exception ex) {
                        SdkLog.e(TAG, ex.getMessage());
                    }
                }

                @Override
                public void onProgress(float progress) {
                    sendProgress(EVENT_SHOW_ON_LIST_PROGRESS, progress);
                }
            });
        }
    }

    /**
     * Not gated on recorder: the service is fetched anew and given the current Activity and the
     * local file. The reply reuses data and sends the share result's errorCode as code.
     */
    @GBridgeMethod(callName = "requestShareHighlightVideo")
    public void shareVideo(@GBridgeParam("localVideoPath") String localPath,
                           @GBridgeParam("aId") String aid,
                           @GBridgeParam("shareId") String shareId,
                           @GBridgeParam("serverId") int serverId,
                           @GBridgeParam("roleId") String roleId,
                           @GBridgeParam("hashTag") String hashTag) {
        SdkLog.i(TAG, "shareVideo");
        GBridgeManager.registerEvent(mTunnel, EVENT_SHARE);

        JSONObject data = new JSONObject();
        ArrayList<String> hotTags = new ArrayList<>();
        // hashTag is split on commas with String.split, which drops trailing empty strings: "a,b,"
        // gives [a, b], but ",a" gives ["", a]. A null or empty hashTag gives an empty list.
        if (!TextUtils.isEmpty(hashTag)) {
            String[] tokens = hashTag.split(",");
            hotTags.addAll(Arrays.asList(tokens));
        }

        ComponentsHelper
                .getComponent(IScreenRecordService.class)
                .shareVideo(
                        app.getCurrentActivity(),
                        localPath,
                        aid,
                        shareId,
                        serverId,
                        roleId,
                        hotTags,
                        new TTShareEventCallback.EmptyShareEventCallBack() {
                            @Override
                            public void onShareResultEvent(TTShareResult result) {
                                // errorCode is passed on unchanged with a fixed message, so the
                                // caller tells outcomes apart only by code.
                                BaseModule.add(data, "code", result.errorCode);
                                BaseModule.add(data, "message", "分享");
                                GBridgeManager.sendEvent(mTunnel, EVENT_SHARE, data);
                            }
                        }
                );
    }

    /**
     * Synchronous query to the service; it needs no prior prepare().
     */
    @GBridgeMethod(callName = "requestReplayShareBehindEnable", sync = true)
    public boolean shareBehindEnable() {
        return ComponentsHelper
                .getComponent(IScreenRecordService.class)
                .shareBehindEnable();
    }

    /**
     * Sends two kinds of events: the final share result under EVENT_SHARE_BEHIND, and each status
     * callback under EVENT_SHARE_BEHIND_STATUS. "anchor" arrives as withAuthor and "title" as the
     * share content.
     */
    @GBridgeMethod(callName = "requestShareHighlightVideoBehind")
    public void shareContentBehind(@GBridgeParam("localVideoPath") String localPath,
                                   @GBridgeParam("aId") String aid,
                                   @GBridgeParam("title") String content,
                                   @GBridgeParam("shareId") String shareId,
                                   @GBridgeParam("serverId") int serverId,
                                   @GBridgeParam("roleId") String roleId,
                                   @GBridgeParam("hashTag") String hashTag,
                                   @GBridgeParam("anchor") boolean withAuthor) {
        SdkLog.i(TAG, "shareContentBehind");
        GBridgeManager.registerEvent(mTunnel, EVENT_SHARE_BEHIND);
        GBridgeManager.registerEvent(mTunnel, EVENT_SHARE_BEHIND_STATUS);

        JSONObject data = new JSONObject();
        ArrayList<String> hotTags = new ArrayList<>();
        if (!TextUtils.isEmpty(hashTag)) {
            String[] tokens = hashTag.split(",");
            hotTags.addAll(Arrays.asList(tokens));
        }

        ComponentsHelper
                .getComponent(IScreenRecordService.class)
                .shareVideoBehind(
                        app.getCurrentActivity(),
                        localPath,
                        aid,
                        shareId,
                        serverId,
                        roleId,
                        content,
                        hotTags,
                        withAuthor,
                        new TTShareEventCallback.EmptyShareEventCallBack() {
                            @Override
                            public void onShareResultEvent(TTShareResult result) {
                                BaseModule.add(data, "code", result.errorCode);
                                BaseModule.add(data, "message", "分享");
                                GBridgeManager.sendEvent(mTunnel, EVENT_SHARE_BEHIND, data);
                            }

                            @Override
                            public void onStatusEvent(TTShareStatus status) {
                                // A new object for each status event shadows the outer data, so
                                // status values never mix into the final result payload.
                                JSONObject data = new JSONObject();
                                BaseModule.add(data, "status", status.mValue);
                                GBridgeManager.sendEvent(mTunnel, EVENT_SHARE_BEHIND_STATUS, data);
                            }
                        }
                );
    }

    /**
     * Translates the camelCase request keys into the service's snake_case map and answers through
     * bridgeContext instead of a tunnel event. param must not be null; missing string keys become
     * "" and missing page keys become 0.
     */
    @GBridgeMethod(callName = "requestVideoList")
    public void fetchUserVideoList(@GBridgeParam("data") final JSONObject param,
                                   @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i(TAG, "fetchUserVideoList");
        Map<String, Object> map = new HashMap<>();
        map.put("sdk_open_id", param.optString("sdkOpenId"));
        map.put("server_id", param.optString("serverId"));
        map.put("role_id", param.optString("roleId"));

        // When aliasIds is present, only that list is sent and the paging keys are omitted.
        // org.json's opt returns JSONObject.NULL for an explicit null, so "aliasIds": null also
        // counts as present.
        if (param.opt("aliasIds") != null) {
            map.put("alias_ids", param.optString("aliasIds"));
        } else {
            map.put("page_size", param.optInt("pageSize"));
            map.put("page", param.optInt("page"));
            map.put("preview", param.optInt("preview", 0));
            // offset_aid is added only when non-empty, so either "" or a missing key leaves it
            // out.
            String offsetAid = param.optString("offsetAid", "");
            if (!TextUtils.isEmpty(offsetAid)) {
                map.put("offset_aid", offsetAid);
            }
        }

        ComponentsHelper.getComponent(IScreenRecordService.class)
                .fetchUserVideoList(app.getApplication(), map, new FetchMarketingCallback() {
            @Override
            public void onSuccess(@NotNull Map<String, ?> data) {
                // video_list is cast unchecked to List<VideoInfo>. When it is absent the reply
                // omits videoList; when present it is transformed by GMReplayVideoKt and
                // serialized with JsonMapper.
                List<VideoInfo> videoInfoList = (List<VideoInfo>) data.get("video_list");
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "fetch user video list success");
                // balance is copied on every success, whichever way the paging fields are filled.
                BaseModule.add(json, "balance", data.get("balance"));

                // Paging fields are copied from the response only when aliasIds was not sent.
                // Otherwise they are fixed to 0, 0, 0 and false.
                if (param.opt("aliasIds") == null) {
                    BaseModule.add(json, "currentPage", data.get("current_page"));
                    BaseModule.add(json, "totalPageCount", data.get("total_page_count"));
                    BaseModule.add(json, "totalVideoCount", data.get("total_video_count"));
                    BaseModule.add(json, "hasMore", data.get("has_more"));
                } else {
                    // fetch user video list fix 参数
                    BaseModule.add(json, "currentPage", 0);
                    BaseModule.add(json, "totalPageCount", 0);
                    BaseModule.add(json, "totalVideoCount", 0);
                    BaseModule.add(json, "hasMore", false);
                }

                if (videoInfoList != null) {
                    BaseModule.add(json, "videoList", JsonMapper.toJson(GMReplayVideoKt.transformVideoList(videoInfoList)));
                }
                bridgeContext.callBackResult(json);
            }

            // The failure reply carries the error's code and a message with the error's own text
            // appended.
            @Override
            public void onFail(@NotNull MarketingFetchError error) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", error.getCode());
                String message = "fetch user video list failed, error:" + error.getMessage();
                BaseModule.add(json, "message", message);

                bridgeContext.callBackResult(json);
            }
        });
    }


    /**
     * gAid in the request becomes alias_id. The service's code and message are passed back
     * unchanged through bridgeContext.
     */
    @GBridgeMethod(callName = "requestDeleteVideo")
    public void deleteVideoRecord(@GBridgeParam("data") final JSONObject param,
                                  @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i(TAG, "deleteVideoRecord");
        Map<String, Object> map = new HashMap<>();
        map.put("sdk_open_id", param.optString("sdkOpenId"));
        map.put("server_id", param.optString("serverId"));
        map.put("role_id", param.optString("roleId"));
        map.put("alias_id", param.optString("gAid"));

        ComponentsHelper.getComponent(IScreenRecordService.class)
                .deleteVideoRecord(app.getApplication(), map, new DeleteVideoRecordCallback() {
            @Override
            public void onResult(int code, String message) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", code);
                BaseModule.add(json, "message", message);
                bridgeContext.callBackResult(json);
            }
        });
    }


    /**
     * Returns the tunnel this module registers and sends its events on.
     */
    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }

    /**
     * Replies with a plain Map rather than a JSONObject, keyed "error" instead of "code". Its
     * aliasId is the one the callback reports, which the callback signature allows to be null.
     */
    @GBridgeMethod(callName = "queryVideoProgress")
    public void queryVideoProgress(@GBridgeParam GBridgeContext bridgeContext,
                                   @GBridgeParam("aliasId") String aliasId) {
        SdkLog.i(TAG, "queryVideoProgress");
        ComponentsHelper.getComponent(IScreenRecordService.class)
                .queryVideoProgress(aliasId, new IProgressCallback() {
            @Override
            public void onResult(int error, @NotNull String errorMsg,
                                 @Nullable String aliasId, float progress) {
                Map<String, Object> map = new HashMap<>();
                map.put("error", error);
                map.put("message", errorMsg);
                map.put("aliasId", aliasId);
                map.put("progress", progress);
                bridgeContext.callBackResult(map);
            }
        });
    }

    /**
     * Synchronous pass-through that returns the service's boolean for deleting the given path.
     */
    @GBridgeMethod(callName = "deleteLocalFile",sync = true)
    public boolean deleteLocalFile(@GBridgeParam("filePath") String filePath) {
        SdkLog.i(TAG, "queryVideoProgress");
        return ComponentsHelper.getComponent(IScreenRecordService.class).deleteLocalFile(filePath);
    }

    /**
     * Upload speed is an int and download speed a long, matching the uploadMaxSpeed and
     * downloadMaxSpeed that start() reads into Config.
     */
    @GBridgeMethod(callName = "setUploadMaxSpeed",sync = true)
    public boolean setUploadMaxSpeed(@GBridgeParam("speed") int speed, @GBridgeParam("roundId") String roundId) {
        SdkLog.i(TAG, "setUploadMaxSpeed");
        return ComponentsHelper.getComponent(IScreenRecordService.class).setUploadMaxSpeed(speed, roundId);
    }

    @GBridgeMethod(callName = "setDownloadMaxSpeed",sync = true)
    public boolean setDownloadMaxSpeed(@GBridgeParam("speed") long speed, @GBridgeParam("roundId") String roundId) {
        SdkLog.i(TAG, "setDownloadMaxSpeed");
        return ComponentsHelper.getComponent(IScreenRecordService.class).setDownloadMaxSpeed(speed, roundId);
    }

    /**
     * These three task controls pass the round id straight to the service and return its boolean;
     * unlike the setters above, they are not marked sync.
     */
    @GBridgeMethod(callName = "pauseTaskWithRoundId")
    public boolean pauseTaskWithRoundId(@GBridgeParam("roundId") String roundId) {
        SdkLog.i(TAG, "pauseTaskWithRoundId");
        return ComponentsHelper.getComponent(IScreenRecordService.class).pauseTaskWithRoundId(roundId);
    }

    @GBridgeMethod(callName = "resumeTaskWithRoundId")
    public boolean resumeTaskWithRoundId(@GBridgeParam("roundId") String roundId) {
        SdkLog.i(TAG, "resumeTaskWithRoundId");
        return ComponentsHelper.getComponent(IScreenRecordService.class).resumeTaskWithRoundId(roundId);
    }

    @GBridgeMethod(callName = "deleteTaskWithRoundId")
    public boolean deleteTaskWithRoundId(@GBridgeParam("roundId") String roundId) {
        SdkLog.i(TAG, "deleteTaskWithRoundId");
        return ComponentsHelper.getComponent(IScreenRecordService.class).deleteTaskWithRoundId(roundId);
    }
}
