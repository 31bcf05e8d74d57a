package com.bytedance.ttgame.module.screenrecord.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.melbevia.module.share.api.callback.TTShareEventCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screen recording (replay) API: record a round, mark and cut its highlights, make creative
 * videos, upload and share them, list and download the user's videos. Round operations are keyed by
 * the roundId that startScreenRecord returns; results come back through the given callbacks.
 */
public interface IScreenRecordService extends IService {

    boolean isSupported(Activity activity);

    /**
     * Asks the user for capture permission; the answer and every recording result go to callback.
     */
    void prepare(Activity activity, ScreenRecordCallback callback);

    /** Starts recording and returns the roundId of the new round. */
    String startScreenRecord(Config config);

    void stopScreenRecord();

    /** Duration of the current recording, 0 when none runs. */
    long fetchCurrentRecordingTimestamp();

    void markKeyMoment(int level);

    void hasKeyMoment(String roundId, String cpJson, QueryKeyMomentCallback callback);

    void postRecordProcess(String roundId, String cpJson, PostProcessCallback callback);

    /**
     * Processes the highlights of the last round that was left unprocessed; returns their roundIds.
     */
    List<String> fetchLastPendingHighlightVideos(Context context, PostProcessCallback callback);

    void getRecordSourceVideo(String roundId, GetRecordVideoCallback callback);

    void getWebTraffic(String roundId, String cpJson, FuncType funcType,
            WebTrafficCallback callback);

    void saveToServer(String roundId, String videoPath, String aliasId,
            SaveToServerCallback callback);

    void saveToServer(String roundId, String videoPath, SaveToServerCallback callback);

    void sampleProcessVideo(String roundId, List<ReplayRangeInfo> rangeList,
            SampleCutResultCallback callback);

    void generateCreativeVideo(String roundId, boolean isShowOnVideoList,
            GenerateVideoCallback callback);

    void showOnVideoList(String roundId, ShowOnVideoListCallback callback);

    void shareVideo(Activity activity, String localVideoPath, String aId, String shareId,
            int serverId, String roleId, ArrayList<String> hashTags, TTShareEventCallback callback);

    boolean shareBehindEnable();

    void shareVideoBehind(Activity activity, String localVideoPath, String aId, String shareId,
            int serverId, String roleId, String title, ArrayList<String> hashTags,
            boolean withAnchor, TTShareEventCallback callback);

    void fetchUserVideoList(Context context, Map<String, Object> params,
            FetchMarketingCallback callback);

    void deleteVideoRecord(Context context, Map<String, Object> params,
            DeleteVideoRecordCallback callback);

    void queryVideoProgress(String aliasId, IProgressCallback callback);

    boolean deleteLocalFile(String path);

    boolean setUploadMaxSpeed(int speed, String roundId);

    boolean setDownloadMaxSpeed(long speed, String roundId);

    boolean pauseTaskWithRoundId(String roundId);

    boolean resumeTaskWithRoundId(String roundId);

    boolean deleteTaskWithRoundId(String roundId);

    /** The download of one video file; each call for the same file works on the same download. */
    IVideoDownloadHandler obtainDownloadHandler(Context context, VideoFileInfo videoFileInfo);
}
