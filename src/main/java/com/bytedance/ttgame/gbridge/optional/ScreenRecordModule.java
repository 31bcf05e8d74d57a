/*
 * Connects a screen-record service to a script layer over one named tunnel. Bridge-callable
 * methods read JSON or plain parameters, call IScreenRecordService, and answer in one of three
 * ways: a sync return value, a GBridgeManager event, or a GBridgeContext callback. The recording
 * methods share state: prepare() obtains the recorder and resets failure tracking, start() begins
 * recording with a parsed Config, and stop() ends it, with the stop outcome reported by the
 * callback prepare() installed. Most post-recording calls first require a recorder and no stored
 * failure, and otherwise reply with OTHER_ERROR at once. Per-round replies append the roundId, or
 * the aId for sharing, to the event name.
 */
package com.bytedance.ttgame.gbridge.optional;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import com.bytedance.gbridge.GBridgeContext;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.unity.data.model.GMReplayVideoKt;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.unity.util.JsonMapper;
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
import com.bytedance.melbevia.module.share.api.callback.TTShareEventCallback;
import com.bytedance.melbevia.module.share.api.entity.TTShareResult;
import com.bytedance.melbevia.module.share.api.entity.TTShareStatus;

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

/**
 * Recording state lives in instance fields, so prepare, start, stop and the follow-up calls see
 * each other's effects only on the same instance. The download, share, video-list and task methods
 * instead fetch the service component on each call and read none of the recording fields.
 */
public class ScreenRecordModule implements BaseModule {
    public static final String TAG = "ScreenRecordModule";

    /**
     * Reply event names sent back over the tunnel. The per-round methods use several of these as
     * prefixes and append the roundId, so replies for different rounds arrive under different
     * names; a null or empty id leaves the bare name. Prepare, stop, the last-pending fetch,
     * requestSaveLocalToServer and plain sharing use the name unchanged.
     */
    public static final String EVENT_PREPARE = "requestPrepare";
    public static final String EVENT_FETCH_LAST_PENDING_VIDEOS = "requestLastPendingHighlightVideoResult";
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
     * Progress events carry a single "progress" float built by sendProgress. The process, generate
     * and show-on-list progress names get the roundId suffix; the last-pending one does not.
     */
    public static final String EVENT_PROCESS_PROGRESS = "processHighlightVideosProgress";
    public static final String EVENT_LAST_PENDING_FETCH_PROGRESS = "lastPendingHighlightVideoProgress";
    public static final String EVENT_GENERATE_VIDEO_PROGRESS = "generateCreativeVideoProgress";
    public static final String EVENT_SHOW_ON_LIST_PROGRESS = "showOnVideoListProgress";

    /**
     * Registered by videoDownloadSubscribe, each with the JSON from videoStatusInfoToJSONObject.
     * They carry no per-video suffix, so subscriptions for several videos report under the same
     * four names, and the vid inside the payload is what differs.
     */
    public static final String EVENT_VIDEO_DOWNLOAD_ON_SUCCESS = "videoDownloadOnSuccess";
    public static final String EVENT_VIDEO_DOWNLOAD_ON_DELETED = "videoDownloadOnDeleted";
    public static final String EVENT_VIDEO_DOWNLOAD_ON_FAILED = "videoDownloadOnFailed";
    public static final String EVENT_VIDEO_DOWNLOAD_ON_PROGRESS = "videoDownloadOnProgress";

    /**
     * Null until prepare() runs, then the component fetched there; it is the target of start, stop
     * and every guarded post-recording call. The guarded calls turn a null value into an error
     * reply, but start() has no check, so there it surfaces as the RuntimeException start()
     * throws.
     */
    private IScreenRecordService recorder;
    /**
     * Last failed ScreenRecordResult seen by the prepare callback, or null. It is set only on
     * failure and cleared by prepare(), by a successful result and at the end of every stop()
     * call. While it is non-null, the guarded calls refuse work.
     */
    private ScreenRecordResult failedResult;
    /**
     * True once stop() has asked the recorder to stop and no stop reply has been sent yet.
     */
    private boolean stopRequested;
    /**
     * Tunnel name used for every registerEvent and sendEvent call here and returned by
     * getBridgeTunnel.
     */
    private String mTunnel;
    /**
     * Supplies the Application for service calls and the current Activity for prepare, isSupport
     * and both share calls.
     */
    private IApplicationProvider app;

    public ScreenRecordModule(String tunnelName, IApplicationProvider app) {
        mTunnel = tunnelName;
        this.app = app;
    }

    /**
     * 增加视频的下载
     */
    @GBridgeMethod(callName = "videoDownloadStart")
    public void videoDownloadStart(@GBridgeParam("data") JSONObject data) {
        // Starts a download through a handler the service hands out for the descriptor parsed from
        // data. Nothing is returned; in this class, download changes reach the caller only through
        // the callback installed by videoDownloadSubscribe.
        SdkLog.i(TAG, "videoDownloadStart");

        ComponentsHelper.getComponent(IScreenRecordService.class).obtainDownloadHandler(
                app.getApplication(),
                parseVideoFileInfo(data)).start();
    }

    /**
     * 删除已下载视频
     */
    @GBridgeMethod(callName = "videoDownloadDelete")
    public void videoDownloadDelete(@GBridgeParam("data") JSONObject data) {
        SdkLog.i(TAG, "videoDownloadDelete");

        // Asks a handler for the same parsed descriptor to delete the downloaded file. Like start,
        // it returns nothing to the caller.
        ComponentsHelper.getComponent(IScreenRecordService.class).obtainDownloadHandler(
                app.getApplication(),
                parseVideoFileInfo(data)).delete();
    }

    /**
     * 订阅下载回调
     */
    @GBridgeMethod(callName = "videoDownloadSubscribe")
    public void videoDownloadSubscribe(@GBridgeParam("data") JSONObject data) {
        SdkLog.i(TAG, "videoDownloadSubscribe");
        // All four names are registered before subscribing, since the callback below can send any
        // of them.
        GBridgeManager.registerEvent(mTunnel, EVENT_VIDEO_DOWNLOAD_ON_SUCCESS);
        GBridgeManager.registerEvent(mTunnel, EVENT_VIDEO_DOWNLOAD_ON_FAILED);
        GBridgeManager.registerEvent(mTunnel, EVENT_VIDEO_DOWNLOAD_ON_PROGRESS);
        GBridgeManager.registerEvent(mTunnel, EVENT_VIDEO_DOWNLOAD_ON_DELETED);

        // The callback maps each of the four handler notifications one-to-one onto an event, and
        // serializes the VideoStatusInfo the same way each time.
        ComponentsHelper.getComponent(IScreenRecordService.class).obtainDownloadHandler(
                app.getApplication(),
                parseVideoFileInfo(data)).subscribe(new IDownloadCallback() {

            @Override
            public void onSuccess(@NotNull VideoStatusInfo videoStatusInfo) {

                GBridgeManager.sendEvent(mTunnel, EVENT_VIDEO_DOWNLOAD_ON_SUCCESS,
                        videoStatusInfoToJSONObject(videoStatusInfo));
            }

            @Override
            public void onFailed(@NotNull VideoStatusInfo videoStatusInfo) {

                GBridgeManager.sendEvent(mTunnel, EVENT_VIDEO_DOWNLOAD_ON_FAILED,
                        videoStatusInfoToJSONObject(videoStatusInfo));
            }

            @Override
            public void onProgress(@NotNull VideoStatusInfo videoStatusInfo) {

                GBridgeManager.sendEvent(mTunnel, EVENT_VIDEO_DOWNLOAD_ON_PROGRESS,
                        videoStatusInfoToJSONObject(videoStatusInfo));
            }

            @Override
            public void onDeleted(@NotNull VideoStatusInfo videoStatusInfo) {

                GBridgeManager.sendEvent(mTunnel, EVENT_VIDEO_DOWNLOAD_ON_DELETED,
                        videoStatusInfoToJSONObject(videoStatusInfo));
            }
        });
    }

    /**
     * 取消订阅下载回调
     */
    @GBridgeMethod(callName = "videoDownloadUnSubscribe")
    public void videoDownloadUnSubscribe(@GBridgeParam("data") JSONObject data) {
        SdkLog.i(TAG, "videoDownloadUnSubscribe");


        // Only the handler's subscription is dropped; the four event names stay registered on the
        // tunnel.
        ComponentsHelper.getComponent(IScreenRecordService.class).obtainDownloadHandler(
                app.getApplication(),
                parseVideoFileInfo(data)).unSubscribe();
    }

    /**
     * 查询下载信息
     */
    @GBridgeMethod(callName = "queryVideoDownloadInfo", sync = true)
    public String queryVideoDownloadInfo(@GBridgeParam("data") JSONObject data) {
        SdkLog.i(TAG, "queryVideoDownloadInfo");

        // Synchronous: the handler's current status is serialized and returned as a JSON string. A
        // null status gives "{}" because the helper returns an empty object.
        return videoStatusInfoToJSONObject(
                ComponentsHelper.getComponent(IScreenRecordService.class).obtainDownloadHandler(
                        app.getApplication(),
                        parseVideoFileInfo(data)).queryDownloadInfo()
        ).toString();
    }

    /**
     * Reads the keys url, vid, parentPath and fileName in constructor order. optString turns a
     * missing key into an empty string, so {"vid":"a"} gives a descriptor with vid "a" and empty
     * url, parentPath and fileName.
     */
    private VideoFileInfo parseVideoFileInfo(JSONObject data) {
        if (data != null) {
            return new VideoFileInfo(
                    data.optString("url"),
                    data.optString("vid"),
                    data.optString("parentPath"),
                    data.optString("fileName")
            );
        }
        // A null input is logged and still yields a descriptor with all four fields empty, so
        // callers never receive null.
        SdkLog.e(TAG, "call parseVideoFileInfo() error: data is null !");
        return new VideoFileInfo("", "", "", "");
    }

    /**
     * Copies the nine status fields through BaseModule.add into a new object. A null status
     * returns the empty object, so the download callbacks and the sync query always have JSON to
     * send.
     */
    private JSONObject videoStatusInfoToJSONObject(VideoStatusInfo videoStatusInfo) {
        JSONObject data = new JSONObject();

        if (videoStatusInfo != null) {
            BaseModule.add(data, "vid", videoStatusInfo.getVid());
            BaseModule.add(data, "status", videoStatusInfo.getStatus());
            BaseModule.add(data, "progress", videoStatusInfo.getProgress());
            BaseModule.add(data, "url", videoStatusInfo.getUrl());
            BaseModule.add(data, "filePath", videoStatusInfo.getFilePath());
            BaseModule.add(data, "errorMsg", videoStatusInfo.getErrorMsg());
            BaseModule.add(data, "errorCode", videoStatusInfo.getErrorCode());
            BaseModule.add(data, "downloadedSize", videoStatusInfo.getDownloadedSize());
            BaseModule.add(data, "totalSize", videoStatusInfo.getTotalSize());
        }

        return data;
    }

    /**
     * 是否支持录屏回放
     */
    @GBridgeMethod(callName = "requestIsReplaySupport", sync = true)
    public boolean isSupport() {
        SdkLog.i(TAG, "isSupport");
        // Needs neither prepare() nor the recorder field; it asks the component directly about the
        // current Activity.
        return ComponentsHelper.getComponent(IScreenRecordService.class).isSupported(app.getCurrentActivity());
    }

    /**
     * 提取上一局未处理的视频
     */
    @GBridgeMethod(callName = "requestLastPendingHighlightVideo", sync = true)
    public JSONArray fetchLastPendingHighlightVideos() {
        // A sync call with an async tail. The List<String> the service returns goes straight back
        // as JSON, while the processed result arrives later on EVENT_FETCH_LAST_PENDING_VIDEOS,
        // with progress on its own event, neither of them suffixed.
        SdkLog.i(TAG, "fetchLastPendingHighlightVideos");
        GBridgeManager.registerEvent(mTunnel, EVENT_FETCH_LAST_PENDING_VIDEOS);
        GBridgeManager.registerEvent(mTunnel, EVENT_LAST_PENDING_FETCH_PROGRESS);
        JSONObject data = new JSONObject();
        // Defaults that remain when processing fails: a fixed roundId string and an empty video
        // array. The success branch overwrites both, the roundId with the result's id.
        BaseModule.add(data, "roundId", "fake-id");

        JSONArray emptyArray = new JSONArray();
        BaseModule.add(data, "arrVideoRetInfo", emptyArray);

        List<String> result = ComponentsHelper.getComponent(IScreenRecordService.class).fetchLastPendingHighlightVideos(
                app.getApplication(),
                new PostProcessCallback() {
                    @Override
                    public void onResult(@NotNull PostProcessResult postProcessResult) {
                        try {
                            // code is 0 when getSucc() is 0 and the service error otherwise. For
                            // example, succ 1 with error 5 sends code 5, the error message, and
                            // the defaults above.
                            BaseModule.add(data, "code", postProcessResult.getSucc() == 0
                                    ? 0 : postProcessResult.getError());
                            BaseModule.add(data, "message", postProcessResult.getErrorMsg());
                            if (postProcessResult.getSucc() == 0) {
                                JSONArray videoJsonArray = new JSONArray();
                                // Each ConvertResult becomes one JSON object. A JSONException from
                                // convertToJson jumps to the catch, so the event below is not sent
                                // and only a log line remains.
                                for (ConvertResult video : postProcessResult.getVideos()) {
                                    JSONObject obj = convertToJson(video);
                                    videoJsonArray.put(obj);
                                }
                                BaseModule.add(data, "arrVideoRetInfo", videoJsonArray);
                                BaseModule.add(data, "roundId", postProcessResult.getId());
                            }
                            GBridgeManager.sendEvent(mTunnel, EVENT_FETCH_LAST_PENDING_VIDEOS, data);
                        } catch (Exception e) {
                            SdkLog.e(TAG, e.getMessage());
                        }
                    }

                    @Override
                    public void onProgress(float v) {
                        sendProgress(EVENT_LAST_PENDING_FETCH_PROGRESS, v);
                    }
                });

        return JsonMapper.toJson(result);
    }

    /**
     * Builds {"progress": v} and sends it under the given name. org.json rejects NaN and infinite
     * numbers; in that case the error is logged and an empty object is still sent.
     */
    private void sendProgress(String event, float v) {
        JSONObject progress = new JSONObject();
        try {
            progress.put("progress", v);
        } catch (JSONException e) {
            SdkLog.e(TAG, e.getMessage());
        }
        GBridgeManager.sendEvent(mTunnel, event, progress);
    }

    /**
     * 弹授权框，准备录屏
     */
    @GBridgeMethod(callName = "requestPrepareScreenRecord")
    public void prepare() {
        // Begins a fresh session: it clears a stored failure and a pending stop, fetches the
        // recorder, and asks it to show the permission dialog. The one callback object handles
        // both the dialog answer and every later recording result, so stop() relies on this call
        // having installed it.
        SdkLog.i(TAG, "prepare");
        GBridgeManager.registerEvent(mTunnel, EVENT_PREPARE);
        // Both resets happen before the new recorder is set, so a failure from an earlier session
        // cannot block the new session's guarded calls or trigger a stop reply.
        failedResult = null;
        stopRequested = false;

        recorder = ComponentsHelper.getComponent(IScreenRecordService.class);
        recorder.prepare(app.getCurrentActivity(), new ScreenRecordCallback() {

            @Override
            public void onPrepareResult(boolean result) {
                JSONObject data = new JSONObject();
                // code is 0 for a true dialog result and 1 for false; the message text is fixed.
                BaseModule.add(data, "code", result ? 0 : 1);
                BaseModule.add(data, "message", "弹框用户确认结果");

                GBridgeManager.sendEvent(mTunnel, EVENT_PREPARE, data);
            }

            @Override
            public void onResult(@NotNull ScreenRecordResult screenRecordResult) {
                JSONObject data = new JSONObject();
                // A failed recording sends nothing here unless stop() was already called; it is
                // stored. The caller learns of it when stop() reports the stored error code, or
                // when a guarded call answers with OTHER_ERROR.
                if (screenRecordResult.getSucc() != 0) {
                    failedResult = screenRecordResult;
                    Log.w(TAG, "record onFail");
                    // Only a pending stop() receives the failure now. Clearing the flag keeps it
                    // to one stop reply per request.
                    if (stopRequested) {
                        stopRequested = false;
                        BaseModule.add(data, "code", screenRecordResult.getError());
                        BaseModule.add(data, "message", "录制失败");
                        GBridgeManager.sendEvent(mTunnel, EVENT_STOP, data);
                    }
                } else {
                    // Success answers EVENT_STOP even when stop() was not requested, and clears
                    // both the flag and any earlier stored failure.
                    stopRequested = false;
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
     * 返回当前录制的时长，未开启录制时返回 0。
     */
    @GBridgeMethod(callName = "requestCurrentRecordingDuration", sync = true)
    public long fetchCurrentRecordingTimestamp() {
        SdkLog.i(TAG, "fetchCurrentRecordingTimestamp");
        // Before prepare() this returns 0. Afterwards it returns whatever the recorder reports,
        // even after a failed recording, because failedResult is not checked here.
        if (recorder == null) {
            return 0;
        }
        return recorder.fetchCurrentRecordingTimestamp();
    }

    /**
     * 停止录制
     */
    @GBridgeMethod(callName = "requestStopScreenRecord")
    public void stop() {
        SdkLog.i(TAG, "replay stop");
        // The stop event is registered on every call, since either branch below, or the prepare
        // callback, can send it.
        GBridgeManager.registerEvent(mTunnel, EVENT_STOP);
        JSONObject data = new JSONObject();
        // With a recorder and no stored failure, the outcome arrives later through onResult in
        // prepare()'s callback, not from this method.
        if (failedResult == null && recorder != null) {
            // Setting the flag before stopping lets the prepare callback tell a failure that
            // answers this stop from one that arrives on its own.
            stopRequested = true;
            recorder.stopScreenRecord();
            // 结果放在回调中返回
        } else {
            Log.w(TAG, "start is false, stop is useless.");

            // failedResult being null here means the recorder is null, so prepare() never ran and
            // OTHER_ERROR is sent. A stored failure instead reports its own error code.
            if (failedResult == null) {
                BaseModule.add(data, "code", RecordError.OTHER_ERROR.toCode());
                BaseModule.add(data, "message", "开始录制时就失败了，可能用户没有给权限，可能改机型不支持录屏。");
            } else {
                BaseModule.add(data, "code", failedResult.getError());
                BaseModule.add(data, "message", "录制失败");
            }
            GBridgeManager.sendEvent(mTunnel, EVENT_STOP, data);
        }
        // Runs on both paths. After a stored failure has been reported, this lets later guarded
        // calls reach the recorder again; on the callback path the field is already null.
        failedResult = null; // 重置
    }

    /**
     * 开始录屏
     */
    @GBridgeMethod(callName = "requestStartScreenRecord", sync = true)
    public String start(@GBridgeParam("data") JSONObject jsonObject) {
        // Synchronous; it returns the string that startScreenRecord gives. Every key is read with
        // a throwing getter, so a missing or mistyped key, an out-of-range enum index, or a null
        // recorder (start before prepare) ends in the RuntimeException below, with the original
        // exception as cause.
        SdkLog.i(TAG, "replay start");
        // Clears a stale stop request, so a failure reported during this recording is sent as a
        // stop reply only if stop() is called again.
        stopRequested = false;
        Config config;
        try {
            int quality = jsonObject.getInt("quality");
            int cutMode = jsonObject.getInt("processType");
            int serverId = jsonObject.getInt("serverId");
            String roleId = jsonObject.getString("roleId");
            int audioEngineType = jsonObject.getInt("audioEngineType");
            String audioPath = jsonObject.getString("audioFilePath");
            long audioOffset = jsonObject.getLong("audioOffset");
            long videoOffset = jsonObject.getLong("videoOffset");
            int uploadMaxSpeed = jsonObject.getInt("uploadMaxSpeed");
            long downloadMaxSpeed = jsonObject.getLong("downloadMaxSpeed");
            // quality and audioEngineType are indexes into the enum's values() array, so quality 0
            // selects the first Quality constant; processType goes through CutMode.fromInt
            // instead.
            config = new Config(Quality.values()[quality],
                    CutMode.fromInt(cutMode),
                    serverId,
                    roleId,
                    AudioEngineType.values()[audioEngineType],
                    audioPath,
                    audioOffset,
                    videoOffset,
                    uploadMaxSpeed,
                    downloadMaxSpeed);
            return recorder.startScreenRecord(config);
        } catch (Exception e) {
            throw new RuntimeException("C# 层传入的参数的不对", e);
        }
    }


    /**
     * 手动触发高光，录制失败时无效。
     */
    @GBridgeMethod(callName = "requestTriggerHighlightSpot")
    public void markKeyMoment(@GBridgeParam("level") int level) {
        SdkLog.i(TAG, "markKeyMoment");
        // Before prepare() or with a stored failure the mark is dropped and only a warning is
        // logged.
        if (recorder != null && failedResult == null) {
            recorder.markKeyMoment(level);
        } else {
            Log.w(TAG, "startResult is false, markKeyMoment is useless.");
        }
    }

    /**
     * 判断本地是否有回放视频
     */
    @GBridgeMethod(callName = "requestIsExistHighlightVideo")
    public void hasKeyMoment(@GBridgeParam("gameInfoJson") String cpJson,
                             @GBridgeParam("roundId") String roundId) {
        // Unlike the other round queries, this one only checks that a recorder exists, so it still
        // queries after a failed recording. Both branches reply on the roundId-suffixed event with
        // an "exist" flag: code 0 from the callback, and code 1 with exist false when there is no
        // recorder.
        SdkLog.i(TAG, "hasKeyMoment");
        // With roundId "r1" the event name is requestIsExistHighlightVideoResult followed by r1,
        // and the caller must listen on that exact name.
        GBridgeManager.registerEvent(mTunnel, EVENT_HAS_KEY_MOMENT + safeString(roundId));

        JSONObject data = new JSONObject();
        if (recorder != null) {
            recorder.hasKeyMoment(roundId, cpJson, new QueryKeyMomentCallback() {
                @Override
                public void onResult(boolean result) {
                    Log.w(TAG, "check key moment returns");
                    BaseModule.add(data, "code", 0);
                    BaseModule.add(data, "message", "检测是否有高光时刻");
                    BaseModule.add(data, "exist", result);
                    GBridgeManager.sendEvent(mTunnel, EVENT_HAS_KEY_MOMENT + safeString(roundId), data);
                }
            });
        } else {
            BaseModule.add(data, "code", 1);
            BaseModule.add(data, "message", "没有开启录制视频");
            BaseModule.add(data, "exist", false);
            GBridgeManager.sendEvent(mTunnel, EVENT_HAS_KEY_MOMENT + safeString(roundId), data);
        }
    }

    /**
     * 处理高光视频
     */
    @GBridgeMethod(callName = "requestProcessHighlightVideos")
    public void postRecordProcess(@GBridgeParam("roundId") String id,
                                  @GBridgeParam("gameInfoJson") String cpJson) {
        // The reply object is built before the recorder call with the roundId and an empty video
        // array. The callback adds code, message and, on success, the converted videos to that
        // same object; progress goes to a separate roundId-suffixed event.
        SdkLog.i(TAG, "postRecordProcess");
        GBridgeManager.registerEvent(mTunnel, EVENT_PROCESS + safeString(id));
        GBridgeManager.registerEvent(mTunnel, EVENT_PROCESS_PROGRESS + safeString(id));

        JSONObject data = new JSONObject();
        BaseModule.add(data, "roundId", id);
        JSONArray emptyArray = new JSONArray();
        BaseModule.add(data, "arrVideoRetInfo", emptyArray);

        // When the recording failed or prepare() has not run, OTHER_ERROR is sent at once and the
        // recorder is not called.
        if (recorder == null || failedResult != null) {
            BaseModule.add(data, "code", PostProcessError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "录制视频是失败的");
            GBridgeManager.sendEvent(mTunnel, EVENT_PROCESS + safeString(id), data);
        } else {
            recorder.postRecordProcess(id, cpJson, new PostProcessCallback() {
                @Override
                public void onResult(PostProcessResult postProcessResult) {
                    try {
                        // The code rule matches the pending fetch: 0 when getSucc() is 0,
                        // otherwise the service error, with the array left empty.
                        BaseModule.add(data, "code", postProcessResult.getSucc() == 0
                                ? 0 : postProcessResult.getError());
                        BaseModule.add(data, "message", postProcessResult.getErrorMsg());
                        if (postProcessResult.getSucc() == 0) {
                            JSONArray videoJsonArray = new JSONArray();
                            for (ConvertResult video : postProcessResult.getVideos()) {
                                JSONObject obj = convertToJson(video);
                                videoJsonArray.put(obj);
                            }
                            BaseModule.add(data, "arrVideoRetInfo", videoJsonArray);
                        }
                        GBridgeManager.sendEvent(mTunnel, EVENT_PROCESS + safeString(id), data);
                    } catch (Exception e) {
                        SdkLog.e(TAG, e.getMessage());
                    }

                }

                @Override
                public void onProgress(float v) {
                    sendProgress(EVENT_PROCESS_PROGRESS + safeString(id), v);
                }
            });
        }
    }

    @NotNull
    private JSONObject convertToJson(ConvertResult video) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("aId", video.getAid());
        obj.put("shareId", video.getShareId());
        obj.put("roundId", video.getRoundId());
        obj.put("videoId", video.getVideoId());
        obj.put("videoUrl", video.getVideoUrl());
        obj.put("localVideoPath", video.getLocalVideoPath());
        obj.put("videoType", video.getVideoType());
        obj.put("coverUrl", video.getCoverUrl());
        obj.put("localCoverPath", video.getCoverPath());
        return obj;
    }

    /**
     * Turns null into "" so that suffixing never appends the text "null". For example,
     * EVENT_PROCESS plus safeString(null) is just requestProcessHighlightVideosResult.
     */
    private String safeString(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        return string;
    }

    /**
     * 获取原生录制视频
     */
    @GBridgeMethod(callName = "requestGetRecordSourceVideo")
    public void getRecordVideo(@GBridgeParam("roundId") String id) {
        SdkLog.i(TAG, "getRecordVideo");

        GBridgeManager.registerEvent(mTunnel, EVENT_GET_VIDEO + safeString(id));

        JSONObject data = new JSONObject();
        BaseModule.add(data, "roundId", id);
        // The guard shared by most round calls: a recorder must exist and no failure may be
        // stored; otherwise the service is not called.
        if (recorder != null && failedResult == null) {
            recorder.getRecordSourceVideo(id, new GetRecordVideoCallback() {

                @Override
                public void onResult(@NotNull RecordVideoResult recordVideoResult) {
                    // The success reply carries roundId, videoPath and error. The refusal reply
                    // carries roundId, code and message instead, so the caller has to handle both
                    // shapes.
                    BaseModule.add(data, "videoPath", recordVideoResult.getVideoPath());
                    BaseModule.add(data, "error", recordVideoResult.getError());
                    GBridgeManager.sendEvent(mTunnel, EVENT_GET_VIDEO + safeString(id), data);
                }
            });
        } else {
            BaseModule.add(data, "code", GetRecordVideoError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "没开启视频录制或录制失败");
            GBridgeManager.sendEvent(mTunnel, EVENT_GET_VIDEO + safeString(id), data);
        }
    }

    /**
     * 获取本地 roundId 回放视频的 web 流量
     */
    @GBridgeMethod(callName = "requestGetWebTraffic")
    public void getWebTraffic(@GBridgeParam("roundId") String roundId,
                              @GBridgeParam("gameInfoJson") String cpjson,
                              @GBridgeParam("funcType") int funType) {
        SdkLog.i(TAG, "getWebTraffic");

        GBridgeManager.registerEvent(mTunnel, EVENT_GET_WEB_TRAFFIC + safeString(roundId));

        JSONObject data = new JSONObject();
        if (recorder != null && failedResult == null) {
            // funcType is mapped through int2FuncType before the call. The success reply holds
            // only succ and traffic.
            recorder.getWebTraffic(roundId, cpjson, int2FuncType(funType), new WebTrafficCallback() {
                @Override
                public void onResult(boolean succ, float traffic) {
                    BaseModule.add(data, "succ", succ);
                    BaseModule.add(data, "traffic", traffic);
                    GBridgeManager.sendEvent(mTunnel, EVENT_GET_WEB_TRAFFIC + safeString(roundId), data);
                }
            });
        } else {
            BaseModule.add(data, "code", GetRecordVideoError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "没开启视频录制或录制失败");
            // succ false is added next to code and message, so a caller that reads only succ still
            // sees the refusal.
            BaseModule.add(data, "succ", false);
            GBridgeManager.sendEvent(mTunnel, EVENT_GET_WEB_TRAFFIC + safeString(roundId), data);
        }
    }

    /**
     * Maps 0 to 3 onto PROCESS, SAVE_TO_SERVER, GENERATE_CREATIVE and GENERATE_CREATIVE_AND_ONLINE
     * in that order. Any other number, for example -1 or 7, falls back to PROCESS instead of
     * failing.
     */
    private FuncType int2FuncType(int funType) {
        switch (funType) {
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
     * 上传本地视频到服务器
     *
     * @param roundId   回合id
     * @param videoPath 本地视频路径
     * @param aliasId   记录id
     */
    @GBridgeMethod(callName = "requestSaveLocalToServer")
    public void saveToServer(
            @GBridgeParam("roundId") String roundId,
            @GBridgeParam("localVideoPath") String videoPath,
            @GBridgeParam("aId") String aliasId) {
        // Uploads an existing local file for a round. Its reply event has no roundId suffix,
        // unlike the two-argument overload, so overlapping uploads all answer under one name.
        SdkLog.i(TAG, "saveToServer");

        GBridgeManager.registerEvent(mTunnel, EVENT_SAVE_LOCAL_TO_SERVER);

        JSONObject data = new JSONObject();
        if (recorder != null && failedResult == null) {
            recorder.saveToServer(roundId, videoPath, aliasId, new SaveToServerCallback() {
                @Override
                public void onResult(@NotNull SaveToServerResult saveToServerResult) {
                    // code is the service's raw error value, with no remapping of success.
                    BaseModule.add(data, "code", saveToServerResult.getError());
                    BaseModule.add(data, "message", saveToServerResult.getErrorMsg());
                    GBridgeManager.sendEvent(mTunnel, EVENT_SAVE_LOCAL_TO_SERVER, data);
                }
            });
        } else {
            BaseModule.add(data, "code", GetRecordVideoError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "没开启视频录制或录制失败");
            GBridgeManager.sendEvent(mTunnel, EVENT_SAVE_LOCAL_TO_SERVER, data);
        }
    }

    /**
     * 提交本地片段合集到服务器
     * <p>
     * roundId         回合id
     * localVideoPath  本地视频路径
     */
    @GBridgeMethod(callName = "requestSaveToServer")
    public void saveToServer(@GBridgeParam("roundId") String roundId,
                             @GBridgeParam("localVideoPath") String videoPath) {
        SdkLog.i(TAG, "saveToServer");

        // The reply carries the result's aliasId and shareId along with code and message; on the
        // refusal path those two keys are absent.
        GBridgeManager.registerEvent(mTunnel, EVENT_SAVE_TO_SERVER + safeString(roundId));

        JSONObject data = new JSONObject();
        if (recorder != null && failedResult == null) {
            recorder.saveToServer(roundId, videoPath, new SaveToServerCallback() {
                @Override
                public void onResult(@NotNull SaveToServerResult saveToServerResult) {
                    BaseModule.add(data, "code", saveToServerResult.getError());
                    BaseModule.add(data, "message", saveToServerResult.getErrorMsg());
                    BaseModule.add(data, "aliasId", saveToServerResult.getAliasId());
                    BaseModule.add(data, "shareId", saveToServerResult.getShareId());
                    GBridgeManager.sendEvent(mTunnel, EVENT_SAVE_TO_SERVER + safeString(roundId), data);
                }
            });
        } else {
            BaseModule.add(data, "code", GetRecordVideoError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "没开启视频录制或录制失败");
            GBridgeManager.sendEvent(mTunnel, EVENT_SAVE_TO_SERVER + safeString(roundId), data);
        }
    }

    /**
     * 走采样剪辑视频流程
     * <p>
     * roundId    回合id
     * rangeList  采样信息
     */
    @GBridgeMethod(callName = "requestSampleProcessVideo")
    public void sampleProcessVideo(@GBridgeParam("roundId") String roundId,
                                   @GBridgeParam("rangeList") JSONArray rangeList) {
        // The range list is read only inside the guarded branch, so a refused call never touches
        // it. Entries are converted in order and go to the recorder as one list.
        SdkLog.i(TAG, "sampleProcessVideo " + rangeList);

        GBridgeManager.registerEvent(mTunnel, EVENT_SAMPLE_PROCESS_VIDEO + safeString(roundId));

        JSONObject data = new JSONObject();
        if (recorder != null && failedResult == null) {
            List<ReplayRangeInfo> rangeInfoList = new ArrayList<>();
            // Entries that are not objects are skipped, and a missing time becomes NaN through
            // optDouble. For [{"startTime":1.5,"endTime":4}, 3] the result is one range (1.5f,
            // 4.0f).
            for (int i = 0; i < rangeList.length(); i++) {
                JSONObject rang = rangeList.optJSONObject(i);
                if (rang != null) {
                    ReplayRangeInfo rangeInfo = new ReplayRangeInfo(
                            (float) rang.optDouble("startTime"),
                            (float) rang.optDouble("endTime"));
                    rangeInfoList.add(rangeInfo);
                }
            }

            recorder.sampleProcessVideo(roundId, rangeInfoList, new SampleCutResultCallback() {
                @Override
                public void onResult(@NotNull SampleCutResult cutResult) {
                    // The reply lists every clip path in order plus the merged path; code is
                    // passed through unchanged.
                    BaseModule.add(data, "code", cutResult.getError());
                    BaseModule.add(data, "message", cutResult.getErrorMsg());
                    JSONArray clips = new JSONArray();
                    for (String path : cutResult.getClipVideoPathList()) {
                        clips.put(path);
                    }
                    BaseModule.add(data, "arrClipVideoPath", clips);
                    BaseModule.add(data, "mergedVideoPath", cutResult.getMergedVideoPath());
                    GBridgeManager.sendEvent(mTunnel, EVENT_SAMPLE_PROCESS_VIDEO + safeString(roundId), data);
                }
            });
        } else {
            BaseModule.add(data, "code", GetRecordVideoError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "没开启视频录制或录制失败");
            GBridgeManager.sendEvent(mTunnel, EVENT_SAMPLE_PROCESS_VIDEO + safeString(roundId), data);
        }
    }

    /**
     * 生成创意视频
     */
    @GBridgeMethod(callName = "requestGenerateCreativeVideo")
    public void generateCreativeVideo(@GBridgeParam("roundId") String roundId,
                                      @GBridgeParam("isShowOnVideoList") boolean isGenerateCreateVideo) {
        // The boolean argument is passed straight to the recorder. Progress and result go to
        // separate roundId-suffixed events.
        SdkLog.i(TAG, "generateCreativeVideo");
        GBridgeManager.registerEvent(mTunnel, EVENT_GENERATE_VIDEO + safeString(roundId));
        GBridgeManager.registerEvent(mTunnel, EVENT_GENERATE_VIDEO_PROGRESS + safeString(roundId));

        JSONObject data = new JSONObject();
        if (recorder != null && failedResult == null) {
            recorder.generateCreativeVideo(roundId, isGenerateCreateVideo, new GenerateVideoCallback() {
                @Override
                public void onProgress(float progress) {
                    sendProgress(EVENT_GENERATE_VIDEO_PROGRESS + safeString(roundId), progress);
                }

                @Override
                public void onResult(@NotNull GenerateVideoResult generateVideoResult) {
                    try {
                        // Success is judged by getError() == 0, not by a succ flag. The reply's
                        // roundId comes from the result, not from the argument.
                        BaseModule.add(data, "code", generateVideoResult.getError());
                        BaseModule.add(data, "message", generateVideoResult.getErrorMsg());
                        BaseModule.add(data, "roundId", generateVideoResult.getRoundId());
                        if (generateVideoResult.getError() == 0) {
                            JSONArray videoJsonArray = new JSONArray();
                            for (ConvertResult video : generateVideoResult.getVideos()) {
                                JSONObject obj = convertToJson(video);
                                videoJsonArray.put(obj);
                            }
                            BaseModule.add(data, "arrVideoRetInfo", videoJsonArray);
                        }
                        GBridgeManager.sendEvent(mTunnel, EVENT_GENERATE_VIDEO + safeString(roundId), data);
                    } catch (Exception e) {
                        SdkLog.e(TAG, e.getMessage());
                    }

                }
            });
        } else {
            BaseModule.add(data, "code", GetRecordVideoError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "没开启视频录制或录制失败");
            GBridgeManager.sendEvent(mTunnel, EVENT_GENERATE_VIDEO + safeString(roundId), data);
        }
    }

    /**
     * 在视频列表中展示
     */
    @GBridgeMethod(callName = "requestShowOnVideoList")
    public void showOnVideoList(@GBridgeParam("roundId") String roundId) {
        // Same pattern as generateCreativeVideo: there is a progress event, and the result lists
        // the converted videos only when getError() is 0.
        SdkLog.i(TAG, "showOnVideoList");
        GBridgeManager.registerEvent(mTunnel, EVENT_SHOW_ON_LIST + safeString(roundId));
        GBridgeManager.registerEvent(mTunnel, EVENT_SHOW_ON_LIST_PROGRESS + safeString(roundId));

        JSONObject data = new JSONObject();
        if (recorder != null && failedResult == null) {
            recorder.showOnVideoList(roundId, new ShowOnVideoListCallback() {
                @Override
                public void onProgress(float progress) {
                    sendProgress(EVENT_SHOW_ON_LIST_PROGRESS + safeString(roundId), progress);
                }

                @Override
                public void onResult(@NotNull OnlineVideos onlineVideos) {
                    try {
                        BaseModule.add(data, "code", onlineVideos.getError());
                        BaseModule.add(data, "message", onlineVideos.getErrorMsg());
                        if (onlineVideos.getError() == 0) {
                            JSONArray videoJsonArray = new JSONArray();
                            for (ConvertResult video : onlineVideos.getVideoList()) {
                                JSONObject obj = convertToJson(video);
                                videoJsonArray.put(obj);
                            }
                            BaseModule.add(data, "arrVideoRetInfo", videoJsonArray);
                        }
                        GBridgeManager.sendEvent(mTunnel, EVENT_SHOW_ON_LIST + safeString(roundId), data);
                    } catch (Exception e) {
                        SdkLog.e(TAG, e.getMessage());
                    }

                }
            });
        } else {
            BaseModule.add(data, "code", GetRecordVideoError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "没开启视频录制或录制失败");
            GBridgeManager.sendEvent(mTunnel, EVENT_SHOW_ON_LIST + safeString(roundId), data);
        }
    }

    // 分享错误码到返回给调用方的错误码的映射
    private static SparseIntArray mErrorCodeMap = new SparseIntArray();

    static {
        // Filled once when the class loads. Keys are share errorCode values and values are the
        // codes returned to the caller. Several keys share a target, for example 10021, 10031 and
        // 10041 all become 1005, and 10062 and 10092 both become 1011.
        mErrorCodeMap.put(10011, 1001);
        mErrorCodeMap.put(10010, 1018);
        mErrorCodeMap.put(10090, 1016);
        mErrorCodeMap.put(10091, 1012);
        mErrorCodeMap.put(10012, 1019);
        mErrorCodeMap.put(10072, 1024);
        mErrorCodeMap.put(10070, 1030);
        mErrorCodeMap.put(10071, 1023);
        mErrorCodeMap.put(10023, 1020);
        mErrorCodeMap.put(10020, 1025);
        mErrorCodeMap.put(10021, 1005);
        mErrorCodeMap.put(10001, 1009);
        mErrorCodeMap.put(10013, 1018);
        mErrorCodeMap.put(10061, 1008);
        mErrorCodeMap.put(10060, 1029);
        mErrorCodeMap.put(10063, 1022);
        mErrorCodeMap.put(10041, 1005);
        mErrorCodeMap.put(10040, 1027);
        mErrorCodeMap.put(10051, 1007);
        mErrorCodeMap.put(10052, 1021);
        mErrorCodeMap.put(10050, 1028);
        mErrorCodeMap.put(10032, 1007);
        mErrorCodeMap.put(10031, 1005);
        mErrorCodeMap.put(10030, 1026);
        mErrorCodeMap.put(10022, 1006);
        mErrorCodeMap.put(10062, 1011);
        mErrorCodeMap.put(10092, 1011);
        mErrorCodeMap.put(10014, 1017);
        mErrorCodeMap.put(10053, 1031);
        mErrorCodeMap.put(10054, 1032);
        mErrorCodeMap.put(10015, 1033);
        mErrorCodeMap.put(10016, 1034);
        mErrorCodeMap.put(11000, 1039);
        mErrorCodeMap.put(11004, 1043);
        mErrorCodeMap.put(11003, 1042);
        mErrorCodeMap.put(11001, 1040);
        mErrorCodeMap.put(11002, 1041);
        mErrorCodeMap.put(10055, 1035);
        mErrorCodeMap.put(10066, 1038);
        mErrorCodeMap.put(10064, 1036);
        mErrorCodeMap.put(10065, 1037);
    }


    /**
     * 分享高光视频
     */
    @GBridgeMethod(callName = "requestShareHighlightVideo")
    public void shareVideo(
            @GBridgeParam("localVideoPath") String localVideoPath,
            @GBridgeParam("aId") String aId,
            @GBridgeParam("shareId") String shareId,
            @GBridgeParam("serverId") int serverId,
            @GBridgeParam("roleId") String roleId,
            @GBridgeParam("hashTag") String hastTag) {
        // Calls the service directly with no recorder or failure check. The reply goes to the
        // unsuffixed EVENT_SHARE, so overlapping shares answer under one name.
        SdkLog.i(TAG, "shareVideo");
        GBridgeManager.registerEvent(mTunnel, EVENT_SHARE);


        JSONObject data = new JSONObject();
        ArrayList<String> hotTags = new ArrayList<>();
        // hashTag is a comma list. split keeps inner empty parts but drops trailing ones, so
        // "a,,b," becomes ["a","","b"]; null or empty gives no tags.
        if (!TextUtils.isEmpty(hastTag)) {
            hotTags.addAll(Arrays.asList(hastTag.split(",")));
        }
        ComponentsHelper
                .getComponent(IScreenRecordService.class)
                .shareVideo
                        (
                                app.getCurrentActivity(),
                                localVideoPath,
                                aId,
                                shareId,
                                serverId,
                                roleId,
                                hotTags,
                                new TTShareEventCallback.EmptyShareEventCallBack() {
                                    @Override
                                    public void onShareResultEvent(TTShareResult result) {
                                        // errorCode 10000 becomes 0. Any other code is looked up
                                        // in mErrorCodeMap, and a miss, which SparseIntArray
                                        // reports as 0, becomes 1017; for example 10011 gives
                                        // 1001, while an unlisted 12345 gives 1017.
                                        if (result.errorCode == 10000) {
                                            BaseModule.add(data, "code", 0);
                                        } else {

                                            int err = mErrorCodeMap.get(result.errorCode);
                                            BaseModule.add(data, "code", err == 0 ? 1017 : err);
                                        }
                                        BaseModule.add(data, "message", "分享");
                                        GBridgeManager.sendEvent(mTunnel, EVENT_SHARE, data);
                                    }
                                }
                        );
    }

    /**
     * 是否支持后台分享
     *
     * @return true支持
     */
    @GBridgeMethod(callName = "requestReplayShareBehindEnable", sync = true)
    public boolean shareBehindEnable() {
        // Sync pass-through to the service; it needs no prepare().
        return ComponentsHelper.getComponent(IScreenRecordService.class).shareBehindEnable();
    }

    /**
     * 后台分享回放视频
     */
    @GBridgeMethod(callName = "requestShareHighlightVideoBehind")
    public void shareContentBehind(
            @GBridgeParam("localVideoPath") String localVideoPath,
            @GBridgeParam("aId") String aId,
            @GBridgeParam("title") String content,
            @GBridgeParam("shareId") String shareId,
            @GBridgeParam("serverId") int serverId,
            @GBridgeParam("roleId") String roleId,
            @GBridgeParam("hashTag") String hastTag,
            @GBridgeParam("anchor") boolean withAuthor) {
        SdkLog.i(TAG, "shareContentBehind");
        // Both events are suffixed with aId rather than roundId, with separate names for the final
        // result and the status updates.
        GBridgeManager.registerEvent(mTunnel, EVENT_SHARE_BEHIND + safeString(aId));
        GBridgeManager.registerEvent(mTunnel, EVENT_SHARE_BEHIND_STATUS + safeString(aId));


        JSONObject data = new JSONObject();
        ArrayList<String> hotTags = new ArrayList<>();
        if (!TextUtils.isEmpty(hastTag)) {
            hotTags.addAll(Arrays.asList(hastTag.split(",")));
        }
        ComponentsHelper
                .getComponent(IScreenRecordService.class)
                .shareVideoBehind
                        (
                                app.getCurrentActivity(),
                                localVideoPath,
                                aId,
                                shareId,
                                serverId,
                                roleId,
                                content,
                                hotTags,
                                withAuthor,
                                new TTShareEventCallback.EmptyShareEventCallBack() {
                                    @Override
                                    public void onShareResultEvent(TTShareResult result) {
                                        if (result.errorCode == 10000) {
                                            BaseModule.add(data, "code", 0);
                                        } else {

                                            int err = mErrorCodeMap.get(result.errorCode);
                                            BaseModule.add(data, "code", err == 0 ? 1017 : err);
                                        }
                                        BaseModule.add(data, "message", "分享");
                                        GBridgeManager.sendEvent(mTunnel, EVENT_SHARE_BEHIND + safeString(aId), data);
                                    }

                                    @Override
                                    public void onStatusEvent(TTShareStatus status) {
                                        // A fresh object per status event, shadowing the result
                                        // object, so status values never appear in the final
                                        // result reply.
                                        JSONObject data = new JSONObject();
                                        BaseModule.add(data, "status", status.mValue);
                                        GBridgeManager.sendEvent(mTunnel, EVENT_SHARE_BEHIND_STATUS + safeString(aId), data);
                                    }
                                }
                        );
    }

    @GBridgeMethod(callName = "requestVideoList")
    public void fetchUserVideoList(
            @GBridgeParam("data") JSONObject data,
            @GBridgeParam GBridgeContext context) {
        // Answers through context.callBackResult rather than a tunnel event, so no event is
        // registered. There are two query modes: with an aliasIds key, only those ids are
        // requested; without it, a page request is sent with page_size, page and preview (default
        // 0).
        SdkLog.i(TAG, "fetchUserVideoList");

        Map<String, Object> params = new HashMap<>();

        params.put("sdk_open_id", data.optString("sdkOpenId"));
        params.put("server_id", data.optString("serverId"));
        params.put("role_id", data.optString("roleId"));

        if (data.opt("aliasIds") != null) {
            params.put("alias_ids", data.optString("aliasIds"));
        } else {
            params.put("page_size", data.optInt("pageSize"));
            params.put("page", data.optInt("page"));
            params.put("preview", data.optInt("preview", 0));

            // An empty or missing offsetAid is left out instead of being sent as an empty value.
            String offsetAid = data.optString("offsetAid", "");
            if (!TextUtils.isEmpty(offsetAid)) {
                params.put("offset_aid", offsetAid);
            }
        }

        ComponentsHelper.getComponent(IScreenRecordService.class).fetchUserVideoList(app.getApplication(), params, new FetchMarketingCallback() {
            @Override
            public void onSuccess(@NotNull Map<String, ?> result) {
                List<VideoInfo> videoInfoList = (List) result.get("video_list");

                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "fetch user video list success");
                BaseModule.add(json, "balance", result.get("balance"));

                // The mode is re-checked on the original data. In alias mode, the paging fields
                // are fixed to 0 and false whatever the result holds.
                if (data.opt("aliasIds") == null) {
                    BaseModule.add(json, "currentPage", result.get("current_page"));
                    BaseModule.add(json, "totalPageCount", result.get("total_page_count"));
                    BaseModule.add(json, "totalVideoCount", result.get("total_video_count"));
                    BaseModule.add(json, "hasMore", result.get("has_more"));
                } else {
                    BaseModule.add(json, "currentPage", 0);
                    BaseModule.add(json, "totalPageCount", 0);
                    BaseModule.add(json, "totalVideoCount", 0);
                    BaseModule.add(json, "hasMore", false);
                }

                // videoList is omitted when the result has no video_list; otherwise it is the list
                // transformed by GMReplayVideoKt and mapped to JSON.
                if (videoInfoList != null) {
                    BaseModule.add(json, "videoList", JsonMapper.toJson(GMReplayVideoKt.transformVideoList(videoInfoList)));
                }

                context.callBackResult(json);
            }

            @Override
            public void onFail(@NotNull MarketingFetchError marketingFetchError) {
                JSONObject json = new JSONObject();
                // On failure, the service code is returned with its message appended to a fixed
                // prefix.
                BaseModule.add(json, "code", marketingFetchError.getCode());
                String message = "fetch user video list failed, error:" + marketingFetchError.getMessage();
                BaseModule.add(json, "message", message);
                context.callBackResult(json);
            }
        });
    }

    @GBridgeMethod(callName = "requestDeleteVideo")
    public void deleteVideoRecord(
            @GBridgeParam("data") JSONObject data,
            @GBridgeParam GBridgeContext context) {
        SdkLog.i(TAG, "deleteVideoRecord");

        Map<String, Object> params = new HashMap<>();

        // The caller's gAid key becomes alias_id. The service's code and message are returned
        // unchanged through the context.
        params.put("sdk_open_id", data.optString("sdkOpenId"));
        params.put("server_id", data.optString("serverId"));
        params.put("role_id", data.optString("roleId"));
        params.put("alias_id", data.optString("gAid"));

        ComponentsHelper.getComponent(IScreenRecordService.class).deleteVideoRecord(app.getApplication(), params, new DeleteVideoRecordCallback() {
            @Override
            public void onResult(int code, String message) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", code);
                BaseModule.add(json, "message", message);
                context.callBackResult(json);
            }
        });
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }

    /**
     * 查询视频进度
     */
    @GBridgeMethod(callName = "queryVideoProgress")
    public void queryVideoProgress(
            @GBridgeParam GBridgeContext context,
            @GBridgeParam("aliasId") String aliasId) {
        SdkLog.i(TAG, "queryVideoProgress");

        ComponentsHelper.getComponent(IScreenRecordService.class).queryVideoProgress(aliasId, new IProgressCallback() {
            @Override
            public void onResult(int error, @NotNull String message, @Nullable String aliasId, float progress) {
                // The reply is a plain map, not a JSONObject; its aliasId is the callback's value,
                // which may be null.
                Map<String, Object> params = new HashMap<>();
                params.put("error", error);
                params.put("message", message);
                params.put("aliasId", aliasId);
                params.put("progress", progress);
                context.callBackResult(params);
            }

        });
    }

    /**
     * 删除本地视频文件
     */
    @GBridgeMethod(callName = "deleteLocalFile", sync = true)
    public boolean deleteLocalFile(@GBridgeParam("filePath") String path) {
        SdkLog.i(TAG, "queryVideoProgress");

        // Sync pass-through that returns the service's boolean; no recording state is consulted.
        return ComponentsHelper.getComponent(IScreenRecordService.class).deleteLocalFile(path);
    }

    /**
     * 设置上传最大传输速度
     */
    @GBridgeMethod(callName = "setUploadMaxSpeed", sync = true)
    public boolean setUploadMaxSpeed(@GBridgeParam("speed") int speed,
                                     @GBridgeParam("roundId") String roundId) {
        SdkLog.i(TAG, "setUploadMaxSpeed");

        // The initial limits travel in the Config built by start(). This call and
        // setDownloadMaxSpeed change them per roundId and return the service's boolean.
        return ComponentsHelper.getComponent(IScreenRecordService.class).setUploadMaxSpeed(speed, roundId);
    }

    /**
     * 设置下载最大传输速度
     */
    @GBridgeMethod(callName = "setDownloadMaxSpeed", sync = true)
    public boolean setDownloadMaxSpeed(@GBridgeParam("speed") long speed,
                                       @GBridgeParam("roundId") String roundId) {
        SdkLog.i(TAG, "setDownloadMaxSpeed");

        return ComponentsHelper.getComponent(IScreenRecordService.class).setDownloadMaxSpeed(speed, roundId);
    }

    /**
     * 根据roundId暂停任务
     */
    @GBridgeMethod(callName = "pauseTaskWithRoundId", sync = true)
    public boolean pauseTaskWithRoundId(@GBridgeParam("roundId") String roundId) {
        SdkLog.i(TAG, "pauseTaskWithRoundId");

        // Round-scoped task controls, like resume and delete below, return the service's boolean
        // directly and use neither recorder nor failedResult.
        return ComponentsHelper.getComponent(IScreenRecordService.class).pauseTaskWithRoundId(roundId);
    }

    /**
     * 根据roundId恢复任务
     */
    @GBridgeMethod(callName = "resumeTaskWithRoundId", sync = true)
    public boolean resumeTaskWithRoundId(@GBridgeParam("roundId") String roundId) {
        SdkLog.i(TAG, "resumeTaskWithRoundId");

        return ComponentsHelper.getComponent(IScreenRecordService.class).resumeTaskWithRoundId(roundId);
    }

    /**
     * 根据roundId删除任务
     */
    @GBridgeMethod(callName = "deleteTaskWithRoundId", sync = true)
    public boolean deleteTaskWithRoundId(@GBridgeParam("roundId") String roundId) {
        SdkLog.i(TAG, "deleteTaskWithRoundId");

        return ComponentsHelper.getComponent(IScreenRecordService.class).deleteTaskWithRoundId(roundId);
    }
}
