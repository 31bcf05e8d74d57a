/*
 * Bridges a screen-recording service to game script code through UNBridge: each annotated method
 * can be called by its callName, and many of them reply later by registering an event name and
 * sending a JSON object on it. The recorder field is looked up lazily from ComponentsHelper by
 * most entry points, but prepare always fetches it again and resets the failure state, so the
 * expected order is prepare, start, optional highlight marks, stop, then post-processing calls. A
 * failed recording is kept in failedResult. While it is set, or while no recorder exists, the
 * post-processing methods reply at once with an error and never reach the service. Download,
 * video-list and delete calls map JSON input onto service types; the first reply through download
 * events or sync returns, the last two through the caller's UNBridgeContext.
 */
package com.bytedance.ttgame.unity.optional;

import android.text.TextUtils;
import android.util.Log;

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
import com.bytedance.ttgame.unity.data.model.GMReplayVideoKt;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.ttgame.unity.util.JsonMapper;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every reply field is written with the static BaseModule.add helper, whose own handling of bad
 * values is what each reply relies on.
 */
public class ScreenRecordModule implements BaseModule {

    /**
     * Log tag shared by SdkLog and android.util.Log calls below.
     */
    public static final String TAG = "ScreenRecordModule";

    /**
     * Reply event names. A method registers each name with UNBridge.registerEvent on entry, before
     * any path that can send on it, including the immediate error replies.
     */
    public static final String EVENT_PREPARE = "requestPrepare";

    /**
     * Final result of fetchLastPendingHighlightVideos; its progress goes to
     * EVENT_LAST_PENDING_FETCH_PROGRESS.
     */
    public static final String EVENT_FETCH_LAST_PENDING_VIDEOS = "requestLastPendingHighlightVideoResult";

    /**
     * Sent either directly by stop, when no recording can be stopped, or by the prepare callback's
     * onResult once the service reports the recording outcome.
     */
    public static final String EVENT_STOP = "requestStopScreenRecordResult";

    /**
     * Result of postRecordProcess; progress goes separately to EVENT_PROCESS_PROGRESS.
     */
    public static final String EVENT_PROCESS = "requestProcessHighlightVideosResult";

    /**
     * Result of getRecordVideo. The success and error replies use different keys.
     */
    public static final String EVENT_GET_VIDEO = "requestGetRecordVideoResult";

    /**
     * Result of getWebTraffic, carrying succ and traffic.
     */
    public static final String EVENT_GET_WEB_TRAFFIC = "requestGetWebTrafficResult";

    /**
     * Result of shareVideo, carrying the share result's errorCode.
     */
    public static final String EVENT_SHARE = "requestShareHighlightVideoResult";

    /**
     * Result of shareContentBehind; same shape as EVENT_SHARE.
     */
    public static final String EVENT_SHARE_BEHIND = "requestShareHighlightVideoBehindResult";

    /**
     * Result of generateCreativeVideo; progress goes to EVENT_GENERATE_VIDEO_PROGRESS.
     */
    public static final String EVENT_GENERATE_VIDEO = "requestGenerateCreativeVideoResult";

    /**
     * Result of the two-argument saveToServer overload, which replies with code and message only.
     */
    public static final String EVENT_SAVE_LOCAL_TO_SERVER = "requestSaveLocalToServerResult";

    /**
     * Result of the one-argument saveToServer overload, which also returns aliasId and shareId.
     */
    public static final String EVENT_SAVE_TO_SERVER = "requestSaveToServerResult";

    /**
     * Result of sampleProcessVideo, with clip paths and the merged path.
     */
    public static final String EVENT_SAMPLE_PROCESS_VIDEO = "requestSampleProcessVideoResult";

    /**
     * Result of showOnVideoList; progress goes to EVENT_SHOW_ON_LIST_PROGRESS.
     */
    public static final String EVENT_SHOW_ON_LIST = "requestShowOnVideoListResult";

    /**
     * Result of hasKeyMoment. Code 1 here can mean "no highlight" as well as "no recorder".
     */
    public static final String EVENT_HAS_KEY_MOMENT = "requestIsExistHighlightVideoResult";

    /**
     * 视频处理过程中的进度
     */
    public static final String EVENT_PROCESS_PROGRESS = "processHighlightVideosProgress";

    /**
     * 获取上一个视频过程中的进度
     */
    public static final String EVENT_LAST_PENDING_FETCH_PROGRESS = "lastPendingHighlightVideoProgress";

    /**
     * 服务端生成视频的进度
     */
    public static final String EVENT_GENERATE_VIDEO_PROGRESS = "generateCreativeVideoProgress";

    /**
     * 生成上架视频的进度
     */
    public static final String EVENT_SHOW_ON_LIST_PROGRESS = "showOnVideoListProgress";

    /**
     * The four download events are sent only by the callback that videoDownloadSubscribe installs,
     * each carrying the videoStatusInfoToJSONObject form of the status.
     */
    public static final String EVENT_VIDEO_DOWNLOAD_ON_SUCCESS = "videoDownloadOnSuccess";

    public static final String EVENT_VIDEO_DOWNLOAD_ON_DELETED = "videoDownloadOnDeleted";

    public static final String EVENT_VIDEO_DOWNLOAD_ON_FAILED = "videoDownloadOnFailed";

    public static final String EVENT_VIDEO_DOWNLOAD_ON_PROGRESS = "videoDownloadOnProgress";

    /**
     * Gives the current activity to prepare, isSupport and the share calls, and serves as the
     * context argument for download handlers, pending-video fetches and the video list and delete
     * calls.
     */
    private GameApplication app;

    /**
     * Stays null until the first lookup. Most methods fill it lazily, prepare replaces it every
     * time, and fetchCurrentRecordingTimestamp plus the post-processing guards treat null as
     * "nothing was prepared".
     */
    private IScreenRecordService recorder;

    /**
     * Set by the prepare callback when the service reports a failed recording. It is cleared by
     * prepare, by a successful result and at the end of stop; while set, markKeyMoment and the
     * post-processing calls skip the service.
     */
    private ScreenRecordResult failedResult;

    /**
     * True once stop has asked the service to stop and no stop reply has been sent yet.
     */
    private boolean stopRequested;

    /**
     * Only stores the application; the service lookup is deferred to the first method that needs
     * it.
     */
    public ScreenRecordModule(GameApplication app) {
        this.app = app;
    }

    /**
     * 开始下载视频
     *
     * @param videoFileInfo 视频文件信息，string：视频 url、vid、视频文件存放地址、自定义视频文件名
     */
    @UNBridgeMethod(callName = "videoDownloadStart")
    public void videoDownloadStart(@UNBridgeParam("data") org.json.JSONObject videoFileInfo) {
        // No reply event is sent from here; download progress and outcome reach the game only
        // through the callback registered by videoDownloadSubscribe.
        SdkLog.i(TAG, "videoDownloadStart");
        // Lazy lookup repeated in most entry points, so download and share calls work even if
        // prepare never ran.
        if (recorder == null) {
            recorder = ComponentsHelper.getComponent(IScreenRecordService.class);
        }
        // A handler is obtained per call from the parsed file info, so start, delete, subscribe
        // and query for one file must pass the same url, vid, parentPath and fileName values.
        recorder.obtainDownloadHandler(app, parseVideoFileInfo(videoFileInfo)).start();
    }

    /**
     * 删除已下载视频
     *
     * @param videoFileInfo string：视频 url、vid、视频文件存放地址、自定义视频文件名
     */
    @UNBridgeMethod(callName = "videoDownloadDelete")
    public void videoDownloadDelete(@UNBridgeParam("data") org.json.JSONObject videoFileInfo) {
        SdkLog.i(TAG, "videoDownloadDelete");
        if (recorder == null) {
            recorder = ComponentsHelper.getComponent(IScreenRecordService.class);
        }
        // As with start, nothing is sent here; any notification depends on a subscription made
        // through videoDownloadSubscribe.
        recorder.obtainDownloadHandler(app, parseVideoFileInfo(videoFileInfo)).delete();
    }

    /**
     * 订阅下载回调
     *
     * @param videoFileInfo string：视频 url、vid、视频文件存放地址、自定义视频文件名
     */
    @UNBridgeMethod(callName = "videoDownloadSubscribe")
    public void videoDownloadSubscribe(@UNBridgeParam("data") org.json.JSONObject videoFileInfo) {
        SdkLog.i(TAG, "videoDownloadSubscribe");
        if (recorder == null) {
            recorder = ComponentsHelper.getComponent(IScreenRecordService.class);
        }
        // All four events are registered before subscribing, so a callback that fires right after
        // subscribe can already send.
        UNBridge.registerEvent(EVENT_VIDEO_DOWNLOAD_ON_SUCCESS);
        UNBridge.registerEvent(EVENT_VIDEO_DOWNLOAD_ON_FAILED);
        UNBridge.registerEvent(EVENT_VIDEO_DOWNLOAD_ON_PROGRESS);
        UNBridge.registerEvent(EVENT_VIDEO_DOWNLOAD_ON_DELETED);
        // Each callback converts its VideoStatusInfo the same way and only differs in the event
        // name it sends on.
        recorder.obtainDownloadHandler(app, parseVideoFileInfo(videoFileInfo)).subscribe(new IDownloadCallback() {
            @Override
            public void onSuccess(@NotNull VideoStatusInfo downloadInfo) {
                UNBridge.sendEvent(EVENT_VIDEO_DOWNLOAD_ON_SUCCESS, videoStatusInfoToJSONObject(downloadInfo));
            }

            @Override
            public void onFailed(@NotNull VideoStatusInfo downloadInfo) {
                UNBridge.sendEvent(EVENT_VIDEO_DOWNLOAD_ON_FAILED, videoStatusInfoToJSONObject(downloadInfo));
            }

            @Override
            public void onProgress(@NotNull VideoStatusInfo downloadInfo) {
                UNBridge.sendEvent(EVENT_VIDEO_DOWNLOAD_ON_PROGRESS, videoStatusInfoToJSONObject(downloadInfo));
            }

            @Override
            public void onDeleted(@NotNull VideoStatusInfo downloadInfo) {
                UNBridge.sendEvent(EVENT_VIDEO_DOWNLOAD_ON_DELETED, videoStatusInfoToJSONObject(downloadInfo));
            }
        });
    }

    /**
     * 取消订阅下载回调
     *
     * @param videoFileInfo 视频文件信息，string：vid、视频文件存放地址、自定义视频文件名
     */
    @UNBridgeMethod(callName = "videoDownloadUnSubscribe")
    public void videoDownloadUnSubscribe(@UNBridgeParam("data") org.json.JSONObject videoFileInfo) {
        SdkLog.i(TAG, "videoDownloadUnSubscribe");
        if (recorder == null) {
            recorder = ComponentsHelper.getComponent(IScreenRecordService.class);
        }
        // The file info passed here decides which download's subscription is removed.
        recorder.obtainDownloadHandler(app, parseVideoFileInfo(videoFileInfo)).unSubscribe();
    }

    /**
     * 查询视频下载状态
     *
     * @param videoFileInfo string：vid、视频文件存放地址、自定义视频文件名
     * @return {@link VideoStatusInfo} 返回值转为一个jsonObject，附带状态码和状态信息
     */
    @UNBridgeMethod(callName = "queryVideoDownloadInfo", sync = true)
    public String queryVideoDownloadInfo(@UNBridgeParam("data") org.json.JSONObject videoFileInfo) {
        // Synchronous: the status is returned directly as a JSON string instead of being sent as
        // an event; a null status yields "{}".
        SdkLog.i(TAG, "queryVideoDownloadInfo");
        if (recorder == null) {
            recorder = ComponentsHelper.getComponent(IScreenRecordService.class);
        }
        VideoStatusInfo videoStatusInfo = recorder.obtainDownloadHandler(app,
                parseVideoFileInfo(videoFileInfo)).queryDownloadInfo();
        return videoStatusInfoToJSONObject(videoStatusInfo).toString();
    }

    /**
     * optString returns an empty string for a missing key, so {"vid":"v1"} becomes url "", vid
     * "v1", parentPath "", fileName "". A null object is logged and mapped to four empty strings
     * instead of throwing, so callers still get a handler.
     */
    private VideoFileInfo parseVideoFileInfo(org.json.JSONObject data) {
        if (data != null) {
            return new VideoFileInfo(
                    data.optString("url"),
                    data.optString("vid"),
                    data.optString("parentPath"),
                    data.optString("fileName")
            );
        } else {
            SdkLog.e(TAG, "call parseVideoFileInfo() error: data is null !");
            return new VideoFileInfo("", "", "", "");
        }
    }

    /**
     * A null status produces an empty object; otherwise the nine status fields are copied under
     * fixed keys that the game side reads.
     */
    private org.json.JSONObject videoStatusInfoToJSONObject(VideoStatusInfo videoStatusInfo) {
        org.json.JSONObject result = new org.json.JSONObject();
        if (videoStatusInfo != null) {
            BaseModule.add(result, "vid", videoStatusInfo.getVid());
            BaseModule.add(result, "status", videoStatusInfo.getStatus());
            BaseModule.add(result, "progress", videoStatusInfo.getProgress());
            BaseModule.add(result, "url", videoStatusInfo.getUrl());
            BaseModule.add(result, "filePath", videoStatusInfo.getFilePath());
            BaseModule.add(result, "errorMsg", videoStatusInfo.getErrorMsg());
            BaseModule.add(result, "errorCode", videoStatusInfo.getErrorCode());
            BaseModule.add(result, "downloadedSize", videoStatusInfo.getDownloadedSize());
            BaseModule.add(result, "totalSize", videoStatusInfo.getTotalSize());
        }
        return result;
    }

    /**
     * Synchronous check; it needs no prepare because the service is looked up here if absent.
     */
    @UNBridgeMethod(callName = "requestIsReplaySupport", sync = true)
    public boolean isSupport() {
        SdkLog.i(TAG, "isSupport");
        if (recorder == null) {
            recorder = ComponentsHelper.getComponent(IScreenRecordService.class);
        }
        return recorder.isSupported(app.getCurrentActivity());
    }

    @UNBridgeMethod(callName = "requestLastPendingHighlightVideo", sync = true)
    public JSONArray fetchLastPendingHighlightVideos() {
        SdkLog.i(TAG, "fetchLastPendingHighlightVideos");
        UNBridge.registerEvent(EVENT_FETCH_LAST_PENDING_VIDEOS);
        UNBridge.registerEvent(EVENT_LAST_PENDING_FETCH_PROGRESS);
        if (recorder == null) {
            recorder = ComponentsHelper.getComponent(IScreenRecordService.class);
        }
        JSONObject data = new JSONObject();
        // The reply carries this fixed processId literal, because this call takes no process id
        // from the caller.
        BaseModule.add(data, "processId", "fake-id");

        // 事先把arrVideoRetInfo空数组塞给callback.data
        JSONArray arrVideoRetInfo = new JSONArray();
        // Pre-filling means a failed result still carries arrVideoRetInfo as an empty array; only
        // a success overwrites it with the converted list.
        BaseModule.add(data, "arrVideoRetInfo", arrVideoRetInfo);

        List<String> result = recorder.fetchLastPendingHighlightVideos(app, new PostProcessCallback() {
            @Override
            public void onResult(@NotNull PostProcessResult result) {
                try {
                    // getSucc() of 0 means success and gives code 0; any other value reports
                    // getError(), for example succ 1 with error 5 gives code 5.
                    BaseModule.add(data, "code", result.getSucc() == 0 ? 0 : result.getError());
                    BaseModule.add(data, "message", result.getErrorMsg());
                    if (result.getSucc() == 0) {
                        JSONArray arrRet = new JSONArray();
                        // A JSONException from convertToJson jumps to the catch below, which only
                        // logs, so in that case no result event is sent.
                        for (ConvertResult ca : result.getVideos()) {
                            JSONObject obj = convertToJson(ca);
                            arrRet.put(obj);
                        }
                        // 返回视频列表
                        BaseModule.add(data, "arrVideoRetInfo", arrRet);
                    }
                    UNBridge.sendEvent(EVENT_FETCH_LAST_PENDING_VIDEOS, data);
                } catch (Exception e) {
                    SdkLog.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onProgress(float progress) {
                // Progress uses its own event, so the result event fires only once per onResult.
                sendProgress(EVENT_LAST_PENDING_FETCH_PROGRESS, progress);
            }
        });
        return JsonMapper.toJson(result);
    }

    /**
     * Builds {"progress": value}. JSONObject.put rejects NaN and infinite numbers with
     * JSONException, in which case the event is still sent, with an empty object.
     */
    private void sendProgress(String event, float progress) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("progress", progress);
        } catch (JSONException e) {
            SdkLog.e(TAG, e.getMessage());
        }
        UNBridge.sendEvent(event, jsonObject);
    }

    @UNBridgeMethod(callName = "requestPrepareScreenRecord")
    public void prepare() {
        SdkLog.i(TAG, "prepare");
        UNBridge.registerEvent(EVENT_PREPARE);
        failedResult = null;
        stopRequested = false;
        recorder = ComponentsHelper.getComponent(IScreenRecordService.class);
        // The callback lives for the whole session: onPrepareResult answers this call, while
        // onResult later answers stop.
        recorder.prepare(app.getCurrentActivity(), new ScreenRecordCallback() {
            @Override
            public void onPrepareResult(final boolean isSucc) {
                JSONObject data = new JSONObject();
                // A true confirmation maps to code 0 and a refusal to code 1.
                BaseModule.add(data, "code", isSucc ? 0 : 1);
                BaseModule.add(data, "message", "弹框用户确认结果");
                UNBridge.sendEvent(EVENT_PREPARE, data);
            }

            @Override
            public void onResult(@NotNull ScreenRecordResult result) {
                JSONObject data = new JSONObject();

                // A failed recording sends no event here unless stop was already called. The
                // failure is kept so that stop reports it, and so that later calls needing a
                // recording answer with an error at once.
                if (result.getSucc() != 0) {
                    failedResult = result;
                    Log.w(TAG, "record onFail");
                    // Clearing the flag here makes this failure the only reply to the pending
                    // stop.
                    if (stopRequested) {
                        stopRequested = false;
                        BaseModule.add(data, "code", result.getError());
                        BaseModule.add(data, "message", "录制失败");
                        UNBridge.sendEvent(EVENT_STOP, data);
                    }
                } else {
                    // A successful outcome always sends a stop reply and wipes any earlier stored
                    // failure, so the post-processing calls are enabled again.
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
        SdkLog.i(TAG, "fetchCurrentRecordingTimestamp");
        if (recorder == null) {
            return 0;
        }
        return recorder.fetchCurrentRecordingTimestamp();
    }


    @UNBridgeMethod(callName = "requestStopScreenRecord")
    public void stop() {
        SdkLog.i(TAG, "replay stop");
        UNBridge.registerEvent(EVENT_STOP);

        JSONObject data = new JSONObject();

        if (recorder != null && failedResult == null) {
            // The flag is set before stopScreenRecord, so a result the service delivers during
            // that call already sees that a stop is pending.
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
            UNBridge.sendEvent(EVENT_STOP, data);
        }

        // On the error path this drops the failure just reported, so later post-processing calls
        // are no longer refused because of it; a failure reported after this point is stored again
        // by onResult.
        failedResult = null;
    }

    @UNBridgeMethod(callName = "requestStartScreenRecord")
    public void start(@UNBridgeParam("data") JSONObject jsonData) {
        SdkLog.i(TAG, "replay start");
        // Cleared so that a failure during this new recording is stored, not sent as a stop reply,
        // until stop is called.
        stopRequested = false;

        try {
            int qualityInt = jsonData.getInt("quality");
            int cutModeInt = jsonData.getInt("processType");

            int beforeHighlight = jsonData.getInt("timeBeforeHighlight");
            int afterHighlight = jsonData.getInt("timeAfterHighlight");

            int serverId = jsonData.getInt("serverId");
            String roleId = jsonData.getString("roleId");
            String roundId = jsonData.getString("roundId");

            int audioType = jsonData.getInt("audioEngineType");
            String audioPath = jsonData.getString("audioFilePath");
            long oboePeriod = jsonData.getLong("audioOffset");

            long frameOffSet = jsonData.getLong("videoOffset");

            // quality and audioEngineType are used as ordinal indexes: quality 1 picks the second
            // declared Quality constant. processType goes through CutMode.fromInt, and audioOffset
            // and videoOffset fill the last two Config slots.
            recorder.startScreenRecord(new Config(
                    Quality.values()[qualityInt],
                    CutMode.fromInt(cutModeInt),
                    beforeHighlight,
                    afterHighlight,
                    serverId,
                    roleId,
                    roundId,
                    AudioEngineType.values()[audioType],
                    audioPath,
                    oboePeriod,
                    frameOffSet));

        } catch (Exception e) {
            throw new RuntimeException("C# 层传入的参数的不对", e);
        }
    }

    @UNBridgeMethod(callName = "requestTriggerHighlightSpot")
    public void markKeyMoment(@UNBridgeParam("level") int level) {
        SdkLog.i(TAG, "markKeyMoment");
        if (recorder != null && failedResult == null) {
            recorder.markKeyMoment(level);
        } else {
            Log.w(TAG, "startResult is false, markKeyMoment is useless.");
        }
    }

    @UNBridgeMethod(callName = "requestIsExistHighlightVideo")
    public void hasKeyMoment(@UNBridgeParam("gameInfoJson") String cpjson) {
        SdkLog.i(TAG, "hasKeyMoment");
        UNBridge.registerEvent(EVENT_HAS_KEY_MOMENT);
        final JSONObject data = new JSONObject();
        if (recorder != null) {
            recorder.hasKeyMoment(cpjson, new QueryKeyMomentCallback() {
                @Override
                public void onResult(boolean exist) {
                    Log.w(TAG, "check key moment returns");
                    BaseModule.add(data, "code", exist ? 0 : 1);
                    BaseModule.add(data, "message", "检测是否有高光时刻");
                    BaseModule.add(data, "exist", exist);
                    UNBridge.sendEvent(EVENT_HAS_KEY_MOMENT, data);
                }
            });
        } else {
            BaseModule.add(data, "code", 1);
            BaseModule.add(data, "message", "没有开启录制视频");
            BaseModule.add(data, "exist", false);
            UNBridge.sendEvent(EVENT_HAS_KEY_MOMENT, data);
        }
    }

    @UNBridgeMethod(callName = "requestProcessHighlightVideos")
    public void postRecordProcess(
            @UNBridgeParam("processId") final String processId,
            @UNBridgeParam("fragmentModifyCount") int fragmentModifyCount,
            @UNBridgeParam("albumFragmentCollectCount") int albumFragmentCollectCount,
            @UNBridgeParam("gameInfoJson") String cpjson) {

        SdkLog.i(TAG, "postRecordProcess");
        UNBridge.registerEvent(EVENT_PROCESS);
        UNBridge.registerEvent(EVENT_PROCESS_PROGRESS);

        JSONObject data = new JSONObject();

        // 处理传参jsonData
        BaseModule.add(data, "processId", processId);

        // 事先把arrVideoRetInfo空数组塞给callback.data
        JSONArray arrVideoRetInfo = new JSONArray();
        BaseModule.add(data, "arrVideoRetInfo", arrVideoRetInfo);

        // A recording that ended in failure, or none prepared, is answered at once with an error,
        // without asking the service.
        if (recorder == null || failedResult != null) {
            BaseModule.add(data, "code", PostProcessError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "录制视频是失败的");
            UNBridge.sendEvent(EVENT_PROCESS, data);

        } else {
            recorder.postRecordProcess(processId, fragmentModifyCount, albumFragmentCollectCount, cpjson, new PostProcessCallback() {
                @Override
                public void onResult(final PostProcessResult result) {
                    try {

                        // Same mapping as the pending fetch: getSucc() 0 gives code 0, otherwise
                        // the service error code, while message always comes from getErrorMsg().
                        BaseModule.add(data, "code", result.getSucc() == 0 ? 0 : result.getError());
                        BaseModule.add(data, "message", result.getErrorMsg());

                        if (result.getSucc() == 0) {
                            JSONArray arrRet = new JSONArray();
                            for (ConvertResult ca : result.getVideos()) {
                                JSONObject obj = convertToJson(ca);
                                arrRet.put(obj);
                            }
                            // 返回视频列表
                            BaseModule.add(data, "arrVideoRetInfo", arrRet);
                        }
                        UNBridge.sendEvent(EVENT_PROCESS, data);
                    } catch (Exception e) {
                        SdkLog.e(TAG, e.getMessage());
                    }
                }

                @Override
                public void onProgress(float progress) {
                    sendProgress(EVENT_PROCESS_PROGRESS, progress);
                }
            });
        }
    }

    @NotNull
    private JSONObject convertToJson(ConvertResult ca) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("aId", ca.getAid());
        obj.put("shareId", ca.getShareId());
        obj.put("roundId", ca.getRoundId());
        obj.put("videoId", ca.getVideoId());
        obj.put("videoUrl", ca.getVideoUrl());
        obj.put("localVideoPath", ca.getLocalVideoPath());
        obj.put("videoType", ca.getVideoType());
        obj.put("coverUrl", ca.getCoverUrl());
        obj.put("localCoverPath", ca.getCoverPath());
        return obj;
    }

    @UNBridgeMethod(callName = "requestGetRecordSourceVideo")
    public void getRecordVideo(@UNBridgeParam("processId") String processId) {
        SdkLog.i(TAG, "getRecordVideo");
        UNBridge.registerEvent(EVENT_GET_VIDEO);
        JSONObject data = new JSONObject();
        BaseModule.add(data, "processId", processId);
        if (recorder != null && failedResult == null) {
            recorder.getRecordSourceVideo(processId, new GetRecordVideoCallback() {
                @Override
                public void onResult(@NotNull RecordVideoResult result) {
                    BaseModule.add(data, "videoPath", result.getVideoPath());
                    BaseModule.add(data, "error", result.getError());
                    UNBridge.sendEvent(EVENT_GET_VIDEO, data);
                }
            });
        } else {
            BaseModule.add(data, "code", GetRecordVideoError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "没开启视频录制或录制失败");
            UNBridge.sendEvent(EVENT_GET_VIDEO, data);
        }
    }

    @UNBridgeMethod(callName = "requestGetWebTraffic")
    public void getWebTraffic(@UNBridgeParam("gameInfoJson") String cpjson, @UNBridgeParam("funcType") int funType) {

        SdkLog.i(TAG, "getWebTraffic");
        UNBridge.registerEvent(EVENT_GET_WEB_TRAFFIC);
        JSONObject data = new JSONObject();
        if (recorder != null && failedResult == null) {
            recorder.getWebTraffic(cpjson, int2FuncType(funType), new WebTrafficCallback() {
                @Override
                public void onResult(boolean isSucc, float traffic) {
                    BaseModule.add(data, "succ", isSucc);
                    BaseModule.add(data, "traffic", traffic);
                    UNBridge.sendEvent(EVENT_GET_WEB_TRAFFIC, data);
                }
            });
        } else {
            BaseModule.add(data, "code", GetRecordVideoError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "没开启视频录制或录制失败");
            BaseModule.add(data, "succ", false);
            UNBridge.sendEvent(EVENT_GET_WEB_TRAFFIC, data);
        }
    }

    /**
     * Values 0 to 3 select the four listed types and anything else falls back to PROCESS, so 7 or
     * -1 both mean PROCESS.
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

    @UNBridgeMethod(callName = "requestSaveLocalToServer")
    public void saveToServer(@UNBridgeParam("localVideoPath") String localVideoPath, @UNBridgeParam("aId") String aId) {
        SdkLog.i(TAG, "saveToServer");
        UNBridge.registerEvent(EVENT_SAVE_LOCAL_TO_SERVER);
        JSONObject data = new JSONObject();
        if (recorder != null && failedResult == null) {
            recorder.saveToServer(localVideoPath, aId, new SaveToServerCallback() {
                @Override
                public void onResult(@NotNull SaveToServerResult saveToServerResult) {
                    BaseModule.add(data, "code", saveToServerResult.getError());
                    BaseModule.add(data, "message", saveToServerResult.getErrorMsg());
                    UNBridge.sendEvent(EVENT_SAVE_LOCAL_TO_SERVER, data);
                }
            });
        } else {
            BaseModule.add(data, "code", GetRecordVideoError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "没开启视频录制或录制失败");
            UNBridge.sendEvent(EVENT_SAVE_LOCAL_TO_SERVER, data);
        }
    }

    @UNBridgeMethod(callName = "requestSaveToServer")
    public void saveToServer(@UNBridgeParam("localVideoPath") String localVideoPath) {
        SdkLog.i(TAG, "saveToServer");
        UNBridge.registerEvent(EVENT_SAVE_TO_SERVER);
        final JSONObject data = new JSONObject();
        if (recorder != null && failedResult == null) {
            recorder.saveToServer(localVideoPath, new SaveToServerCallback() {
                @Override
                public void onResult(@NotNull SaveToServerResult saveToServerResult) {
                    BaseModule.add(data, "code", saveToServerResult.getError());
                    BaseModule.add(data, "message", saveToServerResult.getErrorMsg());
                    BaseModule.add(data, "aliasId", saveToServerResult.getAliasId());
                    BaseModule.add(data, "shareId", saveToServerResult.getShareId());
                    UNBridge.sendEvent(EVENT_SAVE_TO_SERVER, data);
                }
            });
        } else {
            BaseModule.add(data, "code", GetRecordVideoError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "没开启视频录制或录制失败");
            UNBridge.sendEvent(EVENT_SAVE_TO_SERVER, data);
        }
    }

    @UNBridgeMethod(callName = "requestSampleProcessVideo")
    public void sampleProcessVideo(@UNBridgeParam("rangeList") JSONArray rangesArray) {
        SdkLog.i(TAG, "sampleProcessVideo " + rangesArray);
        UNBridge.registerEvent(EVENT_SAMPLE_PROCESS_VIDEO);
        final JSONObject data = new JSONObject();
        if (recorder != null && failedResult == null) {
            List<ReplayRangeInfo> rangesList = new ArrayList<>();
            for (int i = 0; i < rangesArray.length(); i++) {
                JSONObject obj = rangesArray.optJSONObject(i);
                if (obj != null) {
                    ReplayRangeInfo replayRangeInfo = new ReplayRangeInfo((float) obj.optDouble("startTime"), (float) obj.optDouble("endTime"));
                    rangesList.add(replayRangeInfo);
                }
            }

            recorder.sampleProcessVideo(rangesList, new SampleCutResultCallback() {
                @Override
                public void onResult(@NotNull SampleCutResult saveToServerResult) {
                    BaseModule.add(data, "code", saveToServerResult.getError());
                    BaseModule.add(data, "message", saveToServerResult.getErrorMsg());
                    JSONArray jsonArray = new JSONArray();
                    // Every returned clip path is added in service order; mergedVideoPath is set
                    // separately.
                    for (String path : saveToServerResult.getClipVideoPathList()) {
                        jsonArray.put(path);
                    }
                    BaseModule.add(data, "arrClipVideoPath", jsonArray);
                    BaseModule.add(data, "mergedVideoPath", saveToServerResult.getMergedVideoPath());
                    UNBridge.sendEvent(EVENT_SAMPLE_PROCESS_VIDEO, data);
                }
            });
        } else {
            BaseModule.add(data, "code", GetRecordVideoError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "没开启视频录制或录制失败");
            UNBridge.sendEvent(EVENT_SAMPLE_PROCESS_VIDEO, data);
        }
    }

    @UNBridgeMethod(callName = "requestGenerateCreativeVideo")
    public void generateCreativeVideo(@UNBridgeParam("isShowOnVideoList") boolean isShowOnVideoList) {
        SdkLog.i(TAG, "generateCreativeVideo");
        UNBridge.registerEvent(EVENT_GENERATE_VIDEO);
        UNBridge.registerEvent(EVENT_GENERATE_VIDEO_PROGRESS);
        final JSONObject data = new JSONObject();
        if (recorder != null && failedResult == null) {
            recorder.generateCreativeVideo(isShowOnVideoList, new GenerateVideoCallback() {
                @Override
                public void onProgress(float progress) {
                    sendProgress(EVENT_GENERATE_VIDEO_PROGRESS, progress);
                }

                @Override
                public void onResult(@NotNull GenerateVideoResult generateVideoResult) {
                    try {
                        BaseModule.add(data, "code", generateVideoResult.getError());
                        BaseModule.add(data, "message", generateVideoResult.getErrorMsg());
                        BaseModule.add(data, "roundId", generateVideoResult.getRoundId());
                        // Success is judged by getError() being 0, unlike the post-process
                        // replies, which test getSucc().
                        if (generateVideoResult.getError() == 0) {
                            JSONArray arrRet = new JSONArray();
                            for (ConvertResult ca : generateVideoResult.getVideos()) {
                                JSONObject obj = convertToJson(ca);
                                arrRet.put(obj);
                            }
                            // 返回视频列表
                            BaseModule.add(data, "arrVideoRetInfo", arrRet);
                        }
                        UNBridge.sendEvent(EVENT_GENERATE_VIDEO, data);
                    } catch (Exception e) {
                        SdkLog.e(TAG, e.getMessage());
                    }
                }
            });
        } else {
            BaseModule.add(data, "code", GetRecordVideoError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "没开启视频录制或录制失败");
            UNBridge.sendEvent(EVENT_GENERATE_VIDEO, data);
        }
    }

    @UNBridgeMethod(callName = "requestShowOnVideoList")
    public void showOnVideoList(@UNBridgeParam("roundId") String roundId) {
        SdkLog.i(TAG, "showOnVideoList");
        UNBridge.registerEvent(EVENT_SHOW_ON_LIST);
        UNBridge.registerEvent(EVENT_SHOW_ON_LIST_PROGRESS);
        final JSONObject data = new JSONObject();
        if (recorder != null && failedResult == null) {
            recorder.showOnVideoList(roundId, new ShowOnVideoListCallback() {

                @Override
                public void onProgress(float progress) {
                    sendProgress(EVENT_SHOW_ON_LIST_PROGRESS, progress);
                }

                @Override
                public void onResult(@NotNull OnlineVideos onlineVideos) {
                    try {
                        BaseModule.add(data, "code", onlineVideos.getError());
                        BaseModule.add(data, "message", onlineVideos.getErrorMsg());
                        if (onlineVideos.getError() == 0) {
                            JSONArray arrRet = new JSONArray();
                            for (ConvertResult ca : onlineVideos.getVideoList()) {
                                JSONObject obj = convertToJson(ca);
                                arrRet.put(obj);
                            }
                            // 返回视频列表
                            BaseModule.add(data, "arrVideoRetInfo", arrRet);
                        }

                        UNBridge.sendEvent(EVENT_SHOW_ON_LIST, data);
                    } catch (Exception e) {
                        SdkLog.e(TAG, e.getMessage());
                    }
                }
            });
        } else {
            BaseModule.add(data, "code", GetRecordVideoError.OTHER_ERROR.toCode());
            BaseModule.add(data, "message", "没开启视频录制或录制失败");
            UNBridge.sendEvent(EVENT_SHOW_ON_LIST, data);
        }
    }

    @UNBridgeMethod(callName = "requestShareHighlightVideo")
    public void shareVideo(
            @UNBridgeParam("localVideoPath") String localVideoPath,
            @UNBridgeParam("aId") String aid,
            @UNBridgeParam("shareId") String shareId,
            @UNBridgeParam("serverId") int serverId,
            @UNBridgeParam("roleId") String roleId,
            @UNBridgeParam("hashTag") String hashTag) {

        SdkLog.i(TAG, "shareVideo");
        UNBridge.registerEvent(EVENT_SHARE);
        final JSONObject data = new JSONObject();

        if (recorder == null) {
            recorder = ComponentsHelper.getComponent(IScreenRecordService.class);
        }

        ArrayList<String> hotTagList = new ArrayList<>();
        // Tags are split on commas with no trimming, and String.split drops trailing empties: "a,
        // b," gives "a" and " b". A null or empty hashTag sends an empty list.
        if (!TextUtils.isEmpty(hashTag)) {
            hotTagList.addAll(Arrays.asList(hashTag.split(",")));
        }
        recorder.shareVideo(app.getCurrentActivity(), localVideoPath,
                aid, shareId, serverId, roleId,
                hotTagList,
                new TTShareEventCallback.EmptyShareEventCallBack() {
                    @Override
                    public void onShareResultEvent(TTShareResult ttShareResult) {
                        // The share result's errorCode is forwarded as code with a fixed message,
                        // the same reply shape as shareContentBehind.
                        BaseModule.add(data, "code", ttShareResult.errorCode);
                        BaseModule.add(data, "message", "分享");
                        UNBridge.sendEvent(EVENT_SHARE, data);
                    }
                });
    }


    @UNBridgeMethod(callName = "requestReplayShareBehindEnable", sync = true)
    public boolean shareBehindEnable() {
        if (recorder == null) {
            recorder = ComponentsHelper.getComponent(IScreenRecordService.class);
        }
        return recorder.shareBehindEnable();
    }

    @UNBridgeMethod(callName = "requestShareHighlightVideoBehind")
    public void shareContentBehind(
            @UNBridgeParam("localVideoPath") String localVideoPath,
            @UNBridgeParam("aId") String aid,
            @UNBridgeParam("title") String title,
            @UNBridgeParam("shareId") String shareId,
            @UNBridgeParam("serverId") int serverId,
            @UNBridgeParam("roleId") String roleId,
            @UNBridgeParam("hashTag") String hashTag,
            @UNBridgeParam("anchor") boolean anchor) {

        SdkLog.i(TAG, "shareContentBehind");
        UNBridge.registerEvent(EVENT_SHARE_BEHIND);
        final JSONObject data = new JSONObject();

        if (recorder == null) {
            recorder = ComponentsHelper.getComponent(IScreenRecordService.class);
        }

        ArrayList<String> hotTagList = new ArrayList<>();
        if (!TextUtils.isEmpty(hashTag)) {
            hotTagList.addAll(Arrays.asList(hashTag.split(",")));
        }
        recorder.shareVideoBehind(app.getCurrentActivity(), localVideoPath,
                aid, shareId, serverId, roleId,
                title,
                hotTagList, anchor,
                new TTShareEventCallback.EmptyShareEventCallBack() {
                    @Override
                    public void onShareResultEvent(TTShareResult ttShareResult) {
                        BaseModule.add(data, "code", ttShareResult.errorCode);
                        BaseModule.add(data, "message", "分享");
                        UNBridge.sendEvent(EVENT_SHARE_BEHIND, data);
                    }
                });
    }

    @UNBridgeMethod(callName = "requestVideoList")
    public void fetchUserVideoList(@UNBridgeParam("data") org.json.JSONObject videoListParam, @UNBridgeParam UNBridgeContext callbackContext) {
        SdkLog.i(TAG, "fetchUserVideoList");
        Map<String, Object> videoListParamMap = new HashMap<>();
        videoListParamMap.put("sdk_open_id", videoListParam.optString("sdkOpenId"));
        videoListParamMap.put("server_id", videoListParam.optString("serverId"));
        videoListParamMap.put("role_id", videoListParam.optString("roleId"));
        videoListParamMap.put("page", videoListParam.optInt("page"));
        videoListParamMap.put("page_size", videoListParam.optInt("pageSize"));
        if (recorder == null) {
            recorder = ComponentsHelper.getComponent(IScreenRecordService.class);
        }
        recorder.fetchUserVideoList(app, videoListParamMap, new FetchMarketingCallback() {
            @Override
            public void onSuccess(@NotNull Map<String, ?> data) {
                // If the service data has no video_list entry, the videoList key is left out of
                // the reply while the paging counters are still copied.
                List<VideoInfo> videoList = (List<VideoInfo>) data.get("video_list");
                org.json.JSONObject result = new org.json.JSONObject();
                BaseModule.add(result, "code", 0);
                BaseModule.add(result, "message", "fetch user video list success");
                BaseModule.add(result, "balance", data.get("balance"));
                BaseModule.add(result, "currentPage", data.get("current_page"));
                BaseModule.add(result, "totalPageCount", data.get("total_page_count"));
                BaseModule.add(result, "totalVideoCount", data.get("total_video_count"));
                if (videoList != null) {
                    // Service VideoInfo items are first mapped by
                    // GMReplayVideoKt.transformVideoList and then serialized with JsonMapper.
                    BaseModule.add(result, "videoList", JsonMapper.toJson(GMReplayVideoKt.transformVideoList(videoList)));
                }
                callbackContext.callBackResult(result);
            }

            @Override
            public void onFail(@NotNull MarketingFetchError error) {
                org.json.JSONObject result = new org.json.JSONObject();
                BaseModule.add(result, "code", error.getCode());
                // The service message is appended to a fixed prefix, so a message "timeout" reads
                // "fetch user video list failed, error:timeout", while code keeps the service's
                // error code.
                String message = "fetch user video list failed, error:" + error.getMessage();
                BaseModule.add(result, "message", message);
                callbackContext.callBackResult(result);
            }
        });
    }

    @UNBridgeMethod(callName = "requestDeleteVideo")
    public void deleteVideoRecord(@UNBridgeParam("data") org.json.JSONObject deleteParam, @UNBridgeParam UNBridgeContext callbackContext) {
        SdkLog.i(TAG, "deleteVideoRecord");
        Map<String, Object> deleteParamMap = new HashMap<>();
        deleteParamMap.put("sdk_open_id", deleteParam.optString("sdkOpenId"));
        deleteParamMap.put("server_id", deleteParam.optString("serverId"));
        deleteParamMap.put("role_id", deleteParam.optString("roleId"));
        deleteParamMap.put("alias_id", deleteParam.optString("gAid"));
        IScreenRecordService screenRecordService = ComponentsHelper.getComponent(IScreenRecordService.class);
        screenRecordService.deleteVideoRecord(app, deleteParamMap, new DeleteVideoRecordCallback() {
            @Override
            public void onResult(int code, String message) {
                org.json.JSONObject result = new org.json.JSONObject();
                BaseModule.add(result, "code", code);
                BaseModule.add(result, "message", message);
                callbackContext.callBackResult(result);
            }
        });
    }
}
