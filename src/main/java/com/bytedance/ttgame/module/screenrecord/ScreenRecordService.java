/*
 * Drives a round from permission to shared video. prepare launches ScreenCaptureActivity, and its
 * ResultReceiver on the main handler stores the grant. startScreenRecord uses that grant once: it
 * feeds a MediaRecorder surface through a virtual display and registers the round.
 * stopScreenRecord tears this down, then keeps or forgets the round by whether a file was written.
 * Later calls find rounds by id in the lazily loaded map and hand the work to run. run executes it
 * on the background executor between Round.begin and end and posts every answer through the main
 * handler. Every change to a round is written back with save.
 */
package com.bytedance.ttgame.module.screenrecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bytedance.melbevia.module.download.api.DownloadConfig;
import com.bytedance.melbevia.module.download.api.DownloadStatusInfo;
import com.bytedance.melbevia.module.download.api.IDownloadListener;
import com.bytedance.melbevia.module.download.api.IDownloadService;
import com.bytedance.melbevia.module.download.api.IDownloadTask;
import com.bytedance.melbevia.module.share.api.IShareService;
import com.bytedance.melbevia.module.share.api.callback.TTShareEventCallback;
import com.bytedance.melbevia.module.share.api.entity.TTDYAnchorAppInfo;
import com.bytedance.melbevia.module.share.api.entity.TTShareModel;
import com.bytedance.melbevia.module.share.api.entity.TTShareResult;
import com.bytedance.melbevia.module.share.api.entity.TTShareStatus;
import com.bytedance.melbevia.module.share.api.panel.TTShareItemType;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.screenrecord.api.AudioEngineType;
import com.bytedance.ttgame.module.screenrecord.api.Config;
import com.bytedance.ttgame.module.screenrecord.api.ConvertResult;
import com.bytedance.ttgame.module.screenrecord.api.DeleteVideoRecordCallback;
import com.bytedance.ttgame.module.screenrecord.api.FetchMarketingCallback;
import com.bytedance.ttgame.module.screenrecord.api.FuncType;
import com.bytedance.ttgame.module.screenrecord.api.GenerateVideoCallback;
import com.bytedance.ttgame.module.screenrecord.api.GenerateVideoResult;
import com.bytedance.ttgame.module.screenrecord.api.GetRecordVideoCallback;
import com.bytedance.ttgame.module.screenrecord.api.IProgressCallback;
import com.bytedance.ttgame.module.screenrecord.api.IScreenRecordService;
import com.bytedance.ttgame.module.screenrecord.api.IVideoDownloadHandler;
import com.bytedance.ttgame.module.screenrecord.api.MarketingFetchError;
import com.bytedance.ttgame.module.screenrecord.api.OnlineVideos;
import com.bytedance.ttgame.module.screenrecord.api.PostProcessCallback;
import com.bytedance.ttgame.module.screenrecord.api.PostProcessResult;
import com.bytedance.ttgame.module.screenrecord.api.QueryKeyMomentCallback;
import com.bytedance.ttgame.module.screenrecord.api.Quality;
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
import com.bytedance.ttgame.module.screenrecord.api.WebTrafficCallback;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import standin.replay.ReplayEngine;

/**
 * Screen recording (replays). The SDK's own part is done here: the capture permission, one
 * recording at a time (Android's MediaProjection into a MediaRecorder, through a virtual display),
 * the rounds (kept as JSON in the shared preferences "gsdk_screen_record", so a round left
 * unprocessed is still there at the next start), their folders and files (files/gsdk_replay/
 * <roundId> of the app's external files), their running jobs (paused, resumed and deleted by
 * roundId; uploads held to the round's upload speed), and the progress reported. The videos are
 * made by the maker's replay engine (standin.replay.ReplayEngine: highlights, cuts, collections,
 * covers); the replay server keeps the uploaded videos, makes creative videos and lists the
 * player's (ReplayApi); shares go to the share module, downloads to the downloader.
 * <p>
 * Round results: a roundId the SDK does not know answers ERROR_UNKNOWN_ROUND; the round's own jobs
 * answer their failures with the codes below, or the server's code.
 */
public class ScreenRecordService implements IScreenRecordService {
    static final String TAG = "ScreenRecordService";
    static final String PREFS = "gsdk_screen_record";
    /**
     * Kept apart from PREFS because rounds() parses every entry of PREFS as a round's JSON; a
     * counter stored there would be read as a broken round.
     */
    static final String COUNT_PREFS = "gsdk_screen_record_count";

    /**
     * Codes raised on the SDK side. A failure reported by the server carries the server's own code
     * instead (see call), and success is 0.
     */
    static final int ERROR_UNKNOWN_ROUND = -2;
    static final int ERROR_NO_PERMISSION = -3;
    static final int ERROR_RECORDER = -4;
    static final int ERROR_NO_HIGHLIGHT = -5;
    static final int ERROR_NO_FILE = -6;
    static final int ERROR_NETWORK = -7;
    static final int ERROR_TASK_DELETED = -8;
    static final int ERROR_NOT_PROCESSED = -9;
    static final int ERROR_BAD_RANGE = -10;
    static final int ERROR_NO_PENDING = -11;
    static final int ERROR_RECORDING = -12;
    static final int ERROR_DOWNLOAD = -13;
    static final int ERROR_ENGINE = -14;

    /** Video types: a highlight clip, the collection of a round's clips, a creative video. */
    static final int TYPE_HIGHLIGHT = 1;
    /**
     * Also the type given to an upload whose path is none of the round's processed videos (see
     * type).
     */
    static final int TYPE_COLLECTION = 2;
    static final int TYPE_CREATIVE = 3;

    /** The share kit's codes (TTShareResult.errorCode). */
    static final int SHARE_SUCCESS = 10000;
    static final int SHARE_OTHER = 10014;

    private static final Gson GSON = new Gson();
    private static final int FRAME_RATE = 30;
    /**
     * Pause between progress polls of a creative video: a video the server makes in 10 s costs
     * about 20 progress requests.
     */
    private static final long POLL_MS = 500;

    /** The recording that runs, with its round. */
    private static final class Recording {
        Round round;
        MediaProjection projection;
        MediaRecorder recorder;
        VirtualDisplay display;
        MediaProjection.Callback onStop;
        long startedAt;
    }

    /** A round's job, run in the background; its failures come back as Failure. */
    private interface Job {
        void run() throws Exception;
    }

    /**
     * How a job reports failure to its caller's callback; run always calls it on the main thread.
     */
    private interface Failed {
        void answer(int code, String message);
    }

    /**
     * Thrown inside a job to end it with a chosen code. run catches it separately so that code
     * reaches the callback unchanged.
     */
    private static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Every callback answer is posted here, so callers hear on the main thread whichever thread
     * did the work.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Null until rounds() first loads it from the preferences; read and changed only under this
     * object's lock.
     */
    private Map<String, Round> rounds;
    /**
     * One handler per url, folder and file name; handlers are kept for the life of the service.
     */
    private final Map<String, VideoDownloadHandler> downloads = new HashMap<>();
    /**
     * Read unlocked by the timestamp, key-moment and duration methods, which copy it to a local
     * first so a stop cannot clear it between their check and their use.
     */
    private Recording recording;
    private int roundCount;
    private ScreenRecordCallback recordCallback;
    /**
     * Result code and data of the last granted prepare. startScreenRecord clears grant, so one
     * grant starts at most one recording.
     */
    private int grantCode;
    private Intent grant;

    @Override
    public boolean isSupported(Activity activity) {
        // Needs API 21, where MediaProjection exists, and a projection service on the device; the
        // activity argument is not consulted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && context().getSystemService(Context.MEDIA_PROJECTION_SERVICE) != null;
    }

    @Override
    public void prepare(Activity activity, ScreenRecordCallback callback) {
        // Stored even when the ask fails, because the start and stop results of the next round go
        // to this same callback.
        recordCallback = callback;
        if (activity == null) {
            Log.w(TAG, "prepare: no activity to ask from");
            // Posted rather than called directly, so this answer also arrives on the main thread,
            // like the granted case.
            main.post(() -> callback.onPrepareResult(false));
            return;
        }
        Intent intent = new Intent(activity, ScreenCaptureActivity.class);
        intent.putExtra(ScreenCaptureActivity.EXTRA_RECEIVER, new ResultReceiver(main) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // ScreenCaptureActivity puts the capture intent's data under KEY_DATA, and a
                // refusal can leave it null. So a grant needs both RESULT_OK and data, and any
                // other answer clears a grant stored before.
                Intent data = resultData.getParcelable(ScreenCaptureActivity.KEY_DATA);
                boolean granted = resultCode == Activity.RESULT_OK && data != null;
                grantCode = resultCode;
                grant = granted ? data : null;
                callback.onPrepareResult(granted);
            }
        });
        // Started as a plain activity; its answer comes back through the receiver, not through an
        // onActivityResult here.
        activity.startActivity(intent);
    }

    /**
     * Starts recording with the grant of the last prepare (used once: each round asks again);
     * answers the new roundId, or "" when it could not start (the failure goes to the prepare's
     * callback). While a recording runs, answers its roundId.
     */
    @Override
    public String startScreenRecord(Config config) {
        // A second start answers the running round's id, and the stored grant stays for later.
        if (recording != null) {
            Log.w(TAG, "start: round " + recording.round.id + " is being recorded");
            return recording.round.id;
        }
        Context context = context();
        // The grant is taken before any check, so a start that fails still uses it up and the next
        // start needs another prepare.
        Intent data = grant;
        grant = null;
        MediaProjection projection = data == null ? null
                : ((MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE))
                        .getMediaProjection(grantCode, data);
        if (projection == null) {
            Log.w(TAG, "start: the screen may not be captured (no grant from prepare)");
            // Status 1 with a code marks a failed start; stopScreenRecord reports success as
            // status 0 with code 0.
            recordResult(new ScreenRecordResult(1, ERROR_NO_PERMISSION));
            return "";
        }
        Round round = new Round();
        round.id = nextRoundId();
        round.quality = config.getQuality().name();
        round.cutMode = config.getCutMode().name();
        round.serverId = config.getServerId();
        round.roleId = config.getRoleId();
        round.audioEngineType = config.getAudioEngineType().name();
        round.audioFilePath = config.getAudioFilePath();
        round.audioOffset = config.getAudioOffset();
        round.videoOffset = config.getVideoOffset();
        // Negative limits become 0, which means no limit.
        round.uploadMaxSpeed = Math.max(0, config.getUploadMaxSpeed());
        round.downloadMaxSpeed = Math.max(0, config.getDownloadMaxSpeed());
        File dir = new File(baseDir(context), round.id);
        round.dir = dir.getPath();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // HIGH keeps the screen size, MEDIUM takes three quarters and any other quality half. Each
        // side is then rounded to an even number: a 1080 x 2340 screen at MEDIUM scales to 810 x
        // 1755, and 405 and 877.5 round to 405 and 878, giving 810 x 1756.
        float scale = config.getQuality() == Quality.HIGH ? 1f : config.getQuality() == Quality.MEDIUM ? 0.75f : 0.5f;
        int width = Math.round(metrics.widthPixels * scale / 2) * 2;
        int height = Math.round(metrics.heightPixels * scale / 2) * 2;
        Recording started = new Recording();
        started.round = round;
        started.projection = projection;
        started.recorder = new MediaRecorder();
        try {
            // Made inside the try, so failing to make the folder is cleaned up like any recorder
            // failure.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot make " + dir);
            }
            // MediaRecorder must be given its source, format, file, encoder and size in this order
            // before prepare. getSurface is only valid after prepare, which is why the virtual
            // display is made after it.
            started.recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            started.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            started.recorder.setOutputFile(round.source().getPath());
            started.recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            started.recorder.setVideoSize(width, height);
            started.recorder.setVideoFrameRate(FRAME_RATE);
            // 8,000,000 bits a second at full size, scaled by the same factor: 6,000,000 at MEDIUM
            // and 4,000,000 otherwise.
            started.recorder.setVideoEncodingBitRate((int) (8_000_000 * scale));
            started.recorder.prepare();
            started.onStop = new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    // The platform can stop the projection on its own, for example when capture is
                    // revoked. The identity check keeps a late callback from stopping a newer
                    // recording.
                    if (recording == started) {
                        stopScreenRecord();
                    }
                }
            };
            // The callback runs on the main handler.
            projection.registerCallback(started.onStop, main);
            // AUTO_MIRROR puts the device's main display onto the recorder's surface at the scaled
            // size and the screen's density.
            started.display = projection.createVirtualDisplay("gsdk_replay", width, height, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, started.recorder.getSurface(), null, null);
            started.recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "start: the recorder failed", e);
            started.recorder.release();
            if (started.display != null) {
                started.display.release();
            }
            projection.stop();
            delete(dir);
            recordResult(new ScreenRecordResult(1, ERROR_RECORDER));
            return "";
        }
        // Elapsed realtime times the recording, for key moments and duration. Wall time is saved
        // on the round so rounds can be ordered across restarts.
        started.startedAt = SystemClock.elapsedRealtime();
        round.startedAt = System.currentTimeMillis();
        recording = started;
        // The round enters the map before save, because save writes only a round it finds there.
        synchronized (this) {
            rounds().put(round.id, round);
        }
        save(round);
        return round.id;
    }

    /** Stops the recording; its result goes to the prepare's callback. Nothing when none runs. */
    @Override
    public void stopScreenRecord() {
        Recording stopped = recording;
        if (stopped == null) {
            Log.w(TAG, "stop: nothing is being recorded");
            return;
        }
        // Cleared first, so the projection's onStop, which projection.stop may fire below, sees
        // another recording and does not stop a second time.
        recording = null;
        Round round = stopped.round;
        // Measured before the recorder is stopped, so it is the time the player saw as recorded.
        round.durationMs = SystemClock.elapsedRealtime() - stopped.startedAt;
        boolean recorded = true;
        try {
            // MediaRecorder.stop throws when no usable data was written; that is treated as an
            // empty recording, not a crash.
            stopped.recorder.stop();
        } catch (RuntimeException e) {
            Log.w(TAG, "stop: the recorder had recorded nothing", e);
            recorded = false;
        }
        stopped.recorder.release();
        stopped.display.release();
        stopped.projection.unregisterCallback(stopped.onStop);
        stopped.projection.stop();
        round.stopped = true;
        // A round whose file is missing or empty is forgotten together with its folder, so every
        // stored round that was stopped has a recording.
        if (recorded && round.source().length() > 0) {
            save(round);
            recordResult(new ScreenRecordResult(0, 0));
        } else {
            forget(round);
            recordResult(new ScreenRecordResult(1, ERROR_RECORDER));
        }
    }

    @Override
    public long fetchCurrentRecordingTimestamp() {
        Recording current = recording;
        // 0 while nothing records; otherwise milliseconds since the start, on the same clock as
        // the key moments.
        return current == null ? 0 : SystemClock.elapsedRealtime() - current.startedAt;
    }

    @Override
    public void markKeyMoment(int level) {
        Recording current = recording;
        if (current == null) {
            Log.w(TAG, "markKeyMoment: nothing is being recorded");
            return;
        }
        // Relative to the recording's start, so it matches positions in source.mp4. It is saved at
        // once, so a round cut off by the app's end still has its moments when rounds() reloads
        // it.
        current.round.moments.add(new Round.KeyMoment(SystemClock.elapsedRealtime() - current.startedAt, level));
        save(current.round);
    }

    @Override
    public void hasKeyMoment(String roundId, String cpJson, QueryKeyMomentCallback callback) {
        Round round = round(roundId);
        // A round still recording is judged on its moments so far, with duration giving the live
        // length. A stopped round also needs its file. The engine decides from length, moments and
        // sample mode whether any highlight exists; cpJson is not used.
        boolean exist = round != null && (!round.stopped || round.source().isFile())
                && !ReplayEngine.highlights(duration(round), moments(round), round.sample()).isEmpty();
        main.post(() -> callback.onResult(exist));
    }

    @Override
    public void postRecordProcess(String roundId, String cpJson, PostProcessCallback callback) {
        Round round = round(roundId);
        String problem = round == null ? "no round " + roundId : !round.stopped ? "round " + roundId + " is being recorded" : null;
        if (problem != null) {
            int code = round == null ? ERROR_UNKNOWN_ROUND : ERROR_RECORDING;
            main.post(() -> callback.onResult(new PostProcessResult(1, code, problem, roundId, Collections.emptyList())));
            return;
        }
        // The game's info is kept on the round, saved by process, and given to the engine when
        // clips are joined.
        round.gameInfo = cpJson;
        process(round, callback);
    }

    /** The rounds recorded and not processed, oldest first; the last of them is processed. */
    @Override
    public List<String> fetchLastPendingHighlightVideos(Context context, PostProcessCallback callback) {
        // Collected under the lock so no round is added or removed while the map is walked;
        // sorting and processing happen outside it.
        List<Round> pending = new ArrayList<>();
        synchronized (this) {
            for (Round round : rounds().values()) {
                if (round.stopped && !round.processed) {
                    pending.add(round);
                }
            }
        }
        // Ordered by wall-clock start. Only the last, the newest, is processed; the others are
        // only listed.
        pending.sort((a, b) -> Long.compare(a.startedAt, b.startedAt));
        List<String> ids = new ArrayList<>();
        for (Round round : pending) {
            ids.add(round.id);
        }
        if (pending.isEmpty()) {
            main.post(() -> callback.onResult(new PostProcessResult(1, ERROR_NO_PENDING,
                    "no round is left unprocessed", "", Collections.emptyList())));
        } else {
            process(pending.get(pending.size() - 1), callback);
        }
        // The ids are answered at once, before processing ends, and the list is empty when nothing
        // is pending.
        return ids;
    }

    @Override
    public void getRecordSourceVideo(String roundId, GetRecordVideoCallback callback) {
        Round round = round(roundId);
        RecordVideoResult result;
        if (round == null) {
            result = new RecordVideoResult("", ERROR_UNKNOWN_ROUND);
        } else if (!round.stopped) {
            result = new RecordVideoResult("", ERROR_RECORDING);
        } else if (!round.source().isFile()) {
            result = new RecordVideoResult("", ERROR_NO_FILE);
        } else {
            result = new RecordVideoResult(round.source().getPath(), 0);
        }
        main.post(() -> callback.onResult(result));
    }

    /**
     * The web traffic of a job on the round, in MB: processing is done on the device (none); a save
     * uploads the collection (the recording, before processing); a creative video uploads the
     * clips not on the server yet (the recording, before processing) and, kept locally, downloads
     * about as much again.
     */
    @Override
    public void getWebTraffic(String roundId, String cpJson, FuncType funcType, WebTrafficCallback callback) {
        Round round = round(roundId);
        if (round == null || !round.stopped) {
            main.post(() -> callback.onResult(false, 0));
            return;
        }
        long bytes = 0;
        // SAVE_TO_SERVER counts the collection's file, or the recording when the round is not
        // processed; a missing file counts 0 bytes.
        if (funcType == FuncType.SAVE_TO_SERVER) {
            ConvertResult collection = video(round, TYPE_COLLECTION);
            bytes = new File(collection != null ? collection.getLocalVideoPath() : round.source().getPath()).length();
        } else if (funcType != FuncType.PROCESS) {
            if (!round.processed) {
                bytes = round.source().length();
            }
            for (ConvertResult video : round.videos) {
                if (video.getVideoType() == TYPE_HIGHLIGHT && !round.online.containsKey(video.getLocalVideoPath())) {
                    bytes += new File(video.getLocalVideoPath()).length();
                }
            }
            if (funcType == FuncType.GENERATE_CREATIVE) {
                bytes *= 2;
            }
        }
        // Bytes to MB by dividing by 1024 twice: 6,291,456 bytes gives 6.0.
        float traffic = bytes / 1024f / 1024f;
        main.post(() -> callback.onResult(true, traffic));
    }

    /** Uploads a local video as the video of the server's record aliasId. */
    @Override
    public void saveToServer(String roundId, String videoPath, String aliasId, SaveToServerCallback callback) {
        save(roundId, videoPath, aliasId, callback);
    }

    /** Uploads a local video (the round's collection, say) as a new record of the round. */
    @Override
    public void saveToServer(String roundId, String videoPath, SaveToServerCallback callback) {
        save(roundId, videoPath, null, callback);
    }

    private void save(String roundId, String videoPath, String aliasId, SaveToServerCallback callback) {
        Round round = round(roundId);
        // A failure answers the aliasId passed in, or empty for a new record; success answers the
        // server's aliasId and shareId.
        Failed failed = (code, message) -> callback.onResult(
                new SaveToServerResult(code, message, aliasId == null ? "" : aliasId, ""));
        if (round == null) {
            main.post(() -> failed.answer(ERROR_UNKNOWN_ROUND, "no round " + roundId));
            return;
        }
        run(round, () -> {
            // The type comes from the round's processed videos, defaulting to a collection. show
            // is 0 here, so the save does not ask for the video to be shown on the player's list.
            VideoInfo video = upload(round, videoPath, type(round, videoPath), false, aliasId);
            main.post(() -> callback.onResult(new SaveToServerResult(0, "success", video.getaID(), video.getShareId())));
        }, failed);
    }

    /**
     * Cuts the given ranges (seconds from the start of the recording) out of the round's recording,
     * and joins them: sample_<n>.mp4 and sample.mp4 in the round's folder.
     */
    @Override
    public void sampleProcessVideo(String roundId, List<ReplayRangeInfo> rangeList, SampleCutResultCallback callback) {
        Round round = round(roundId);
        Failed failed = (code, message) -> callback.onResult(
                new SampleCutResult(code, message, Collections.emptyList(), ""));
        if (round == null || !round.stopped) {
            main.post(() -> failed.answer(round == null ? ERROR_UNKNOWN_ROUND : ERROR_RECORDING,
                    round == null ? "no round " + roundId : "round " + roundId + " is being recorded"));
            return;
        }
        run(round, () -> {
            if (!round.source().isFile()) {
                throw new Failure(ERROR_NO_FILE, "the round's recording is gone");
            }
            if (rangeList.isEmpty()) {
                throw new Failure(ERROR_BAD_RANGE, "no range to cut");
            }
            for (ReplayRangeInfo range : rangeList) {
                // A range must start at or after 0, end after its start, and start inside the
                // recording; its end may run past the recording. With a 30 s recording, 25 to 40
                // passes and 30 to 35 fails. All ranges are checked before any cut, so one bad
                // range fails the job with no files made.
                if (!(range.getStartTime() >= 0 && range.getEndTime() > range.getStartTime()
                        && range.getStartTime() * 1000 < round.durationMs)) {
                    throw new Failure(ERROR_BAD_RANGE, "no part of the recording (" + round.durationMs / 1000f
                            + " s) from " + range.getStartTime() + " s to " + range.getEndTime() + " s");
                }
            }
            List<String> clips = new ArrayList<>();
            List<File> files = new ArrayList<>();
            for (ReplayRangeInfo range : rangeList) {
                // A checkpoint before each cut lets a pause wait and a delete end the job between
                // clips.
                round.checkpoint();
                // Numbered from 1 in the order of the ranges; a later sample of the same round
                // overwrites these files.
                File clip = new File(round.dir, "sample_" + (files.size() + 1) + ".mp4");
                // Seconds become milliseconds by truncation. The offset passed is the audio's
                // shift against the video.
                ReplayEngine.cut(round.source(), (long) (range.getStartTime() * 1000), (long) (range.getEndTime() * 1000),
                        audioFile(round), round.audioOffset - round.videoOffset, clip);
                files.add(clip);
                clips.add(clip.getPath());
            }
            round.checkpoint();
            File merged = new File(round.dir, "sample.mp4");
            // gameInfo is what the last postRecordProcess stored, or null if none ran.
            ReplayEngine.join(files, round.gameInfo, merged);
            main.post(() -> callback.onResult(new SampleCutResult(0, "success", clips, merged.getPath())));
        }, failed);
    }

    /**
     * The server makes a creative video of the round's highlight clips (uploading those it does
     * not have); shown on the player's list, or else downloaded into the round's folder.
     */
    @Override
    public void generateCreativeVideo(String roundId, boolean isShowOnVideoList, GenerateVideoCallback callback) {
        Round round = round(roundId);
        Failed failed = (code, message) -> callback.onResult(
                new GenerateVideoResult(code, message, roundId, Collections.emptyList()));
        if (round == null || !round.processed) {
            main.post(() -> failed.answer(round == null ? ERROR_UNKNOWN_ROUND : ERROR_NOT_PROCESSED,
                    round == null ? "no round " + roundId : "the highlights of round " + roundId + " are not processed"));
            return;
        }
        run(round, () -> {
            List<String> clips = new ArrayList<>();
            // A copy, since a new processing replaces round.videos while this job runs.
            for (ConvertResult video : new ArrayList<>(round.videos)) {
                if (video.getVideoType() == TYPE_HIGHLIGHT) {
                    Round.Online online = round.online.get(video.getLocalVideoPath());
                    // Clips the server already has go by their aliasId; the others are uploaded
                    // first, each upload checking for pause and delete through call.
                    clips.add(online != null ? online.aliasId
                            : upload(round, video.getLocalVideoPath(), TYPE_HIGHLIGHT, false, null).getaID());
                }
            }
            Map<String, Object> params = player(round);
            params.put("alias_ids", TextUtils.join(",", clips));
            params.put("show", isShowOnVideoList ? 1 : 0);
            VideoInfo creative = call(round, api().generate(params));
            // Polls every POLL_MS until the server reports at least 1, passing each value to
            // onProgress; a checkpoint before each poll lets the job pause or end.
            for (float progress = 0; progress < 1; ) {
                round.checkpoint();
                progress = call(round, api().progress(creative.getaID())).progress;
                float reported = progress;
                main.post(() -> callback.onProgress(reported));
                if (progress < 1) {
                    Thread.sleep(POLL_MS);
                }
            }
            VideoInfo made = call(round, api().info(creative.getaID()));
            String local = "";
            if (!isShowOnVideoList) {
                // Only a video kept off the player's list is downloaded, as creative_<aliasId>.mp4
                // in the round's folder.
                local = download(round, made.getPlayUrl(), "creative_" + made.getaID() + ".mp4");
            }
            synchronized (round) {
                // Keyed by the local path when downloaded; otherwise by the aliasId itself, as
                // there is no file to key it by.
                round.online.put(local.isEmpty() ? made.getaID() : local, new Round.Online(made.getaID(), made.getShareId()));
            }
            save(round);
            List<ConvertResult> videos = Collections.singletonList(convert(made, local, ""));
            main.post(() -> callback.onResult(new GenerateVideoResult(0, "success", round.id, videos)));
        }, failed);
    }

    /** Puts the round's processed videos on the player's list, uploading those the server lacks. */
    @Override
    public void showOnVideoList(String roundId, ShowOnVideoListCallback callback) {
        Round round = round(roundId);
        Failed failed = (code, message) -> callback.onResult(new OnlineVideos(code, message, Collections.emptyList()));
        if (round == null || !round.processed) {
            main.post(() -> failed.answer(round == null ? ERROR_UNKNOWN_ROUND : ERROR_NOT_PROCESSED,
                    round == null ? "no round " + roundId : "the highlights of round " + roundId + " are not processed"));
            return;
        }
        run(round, () -> {
            List<ConvertResult> videos = new ArrayList<>(round.videos);
            Map<String, ConvertResult> onServer = new LinkedHashMap<>();
            Map<String, ConvertResult> shown = new HashMap<>();
            // A video without a record is uploaded with show 1. Those already on the server are
            // gathered by aliasId and shown by one request after the loop.
            for (int i = 0; i < videos.size(); i++) {
                round.checkpoint();
                ConvertResult video = videos.get(i);
                Round.Online online = round.online.get(video.getLocalVideoPath());
                if (online == null) {
                    VideoInfo uploaded = upload(round, video.getLocalVideoPath(), video.getVideoType(), true, null);
                    shown.put(video.getLocalVideoPath(), convert(uploaded, video.getLocalVideoPath(), video.getCoverPath()));
                } else {
                    onServer.put(online.aliasId, video);
                }
                // Counts the videos done out of one more than their number, leaving the last step
                // for the show request: 3 videos report 0.25, 0.5 and 0.75, then 1.
                float progress = (i + 1f) / (videos.size() + 1);
                main.post(() -> callback.onProgress(progress));
            }
            if (!onServer.isEmpty()) {
                for (VideoInfo info : call(round, api().show(TextUtils.join(",", onServer.keySet()))).videoList) {
                    ConvertResult video = onServer.get(info.getaID());
                    shown.put(video.getLocalVideoPath(), convert(info, video.getLocalVideoPath(), video.getCoverPath()));
                }
            }
            // The answer follows the order of the round's videos, not the order of the server's
            // list.
            List<ConvertResult> list = new ArrayList<>();
            for (ConvertResult video : videos) {
                list.add(shown.get(video.getLocalVideoPath()));
            }
            main.post(() -> {
                callback.onProgress(1f);
                callback.onResult(new OnlineVideos(0, "success", list));
            });
        }, failed);
    }

    @Override
    public void shareVideo(Activity activity, String localVideoPath, String aId, String shareId, int serverId,
            String roleId, ArrayList<String> hashTags, TTShareEventCallback callback) {
        share(activity, video(localVideoPath, aId, shareId, serverId, roleId, null, hashTags, false, callback), false);
    }

    @Override
    public boolean shareBehindEnable() {
        IShareService share = ModuleManager.INSTANCE.getService(IShareService.class);
        return share != null && share.shareBehindEnable();
    }

    @Override
    public void shareVideoBehind(Activity activity, String localVideoPath, String aId, String shareId, int serverId,
            String roleId, String title, ArrayList<String> hashTags, boolean withAnchor, TTShareEventCallback callback) {
        share(activity, video(localVideoPath, aId, shareId, serverId, roleId, title, hashTags, withAnchor, callback), true);
    }

    /** A Douyin share of a local video, its record (aId, shareId) and the role in the extra params. */
    private TTShareModel video(String localVideoPath, String aId, String shareId, int serverId, String roleId,
            String title, ArrayList<String> hashTags, boolean withAnchor, TTShareEventCallback callback) {
        // A JSON error is only logged, and the share goes on with whatever was put.
        JSONObject extra = new JSONObject();
        try {
            extra.put("alias_id", aId);
            extra.put("share_id", shareId);
            extra.put("server_id", serverId);
            extra.put("role_id", roleId);
        } catch (JSONException e) {
            Log.w(TAG, "share: " + e);
        }
        TTDYAnchorAppInfo anchor = null;
        // Only a share with an anchor carries the extra JSON on the anchor as well; every share
        // carries it as extra params.
        if (withAnchor) {
            anchor = new TTDYAnchorAppInfo();
            anchor.setGameExtra(extra);
        }
        return new TTShareModel.Builder()
                .setShareType(TTShareItemType.DOUYIN)
                .setIsOnlyShareVideo(true)
                .setVideoUrl(localVideoPath)
                .setTitle(title)
                .setHashTag(hashTags)
                .setExtraParams(extra.toString())
                .setTTDYAnchorAppInfo(anchor)
                .setEventCallBack(new TTShareEventCallback.EmptyShareEventCallBack() {
                    @Override
                    public void onShareResultEvent(TTShareResult result) {
                        // Only a successful share of a video that has a record tells the server.
                        // That report's answer is ignored and its failure only logged, and the
                        // caller's callback hears the result in every case.
                        if (result.errorCode == SHARE_SUCCESS && !TextUtils.isEmpty(aId)) {
                            api().shared(aId).enqueue(new Callback<ReplayResponse.Of<Object>>() {
                                @Override
                                public void onResponse(Call<ReplayResponse.Of<Object>> call,
                                        SsResponse<ReplayResponse.Of<Object>> response) {
                                }

                                @Override
                                public void onFailure(Call<ReplayResponse.Of<Object>> call, Throwable throwable) {
                                    Log.w(TAG, "share of " + aId + " not told to the server", throwable);
                                }
                            });
                        }
                        callback.onShareResultEvent(result);
                    }

                    @Override
                    public void onStatusEvent(TTShareStatus status) {
                        callback.onStatusEvent(status);
                    }
                })
                .build();
    }

    /**
     * Without a share module, the failure goes through the model's own callback, so the caller
     * still hears it. No report reaches the server, because the code is not success.
     */
    private void share(Activity activity, TTShareModel model, boolean behind) {
        IShareService share = ModuleManager.INSTANCE.getService(IShareService.class);
        if (share == null) {
            TTShareResult result = new TTShareResult();
            result.shareType = TTShareItemType.DOUYIN;
            result.errorCode = SHARE_OTHER;
            result.errorMsg = "no share module in the app";
            main.post(() -> model.getEventCallBack().onShareResultEvent(result));
        } else if (behind) {
            share.shareContentBehind(activity, model, false);
        } else {
            share.share(activity, model);
        }
    }

    @Override
    public void fetchUserVideoList(Context context, Map<String, Object> params, FetchMarketingCallback callback) {
        api().list(params).enqueue(new Callback<ReplayResponse.Of<ReplayResponse.VideoList>>() {
            @Override
            public void onResponse(Call<ReplayResponse.Of<ReplayResponse.VideoList>> call,
                    SsResponse<ReplayResponse.Of<ReplayResponse.VideoList>> response) {
                // A missing body answers the HTTP code. A non-zero code or missing data answers
                // the server's code and message. Otherwise the page's fields are copied under
                // their JSON names, with an empty list when the server sent none.
                ReplayResponse.Of<ReplayResponse.VideoList> body = response.body();
                if (body == null) {
                    callback.onFail(new MarketingFetchError(response.code(), "server answered " + response.code()));
                } else if (body.code != 0 || body.data == null) {
                    callback.onFail(new MarketingFetchError(body.code, body.message));
                } else {
                    Map<String, Object> result = new HashMap<>();
                    result.put("video_list", body.data.videoList == null ? new ArrayList<VideoInfo>() : body.data.videoList);
                    result.put("balance", body.data.balance);
                    result.put("current_page", body.data.currentPage);
                    result.put("total_page_count", body.data.totalPageCount);
                    result.put("total_video_count", body.data.totalVideoCount);
                    result.put("has_more", body.data.hasMore);
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<ReplayResponse.Of<ReplayResponse.VideoList>> call, Throwable throwable) {
                // Transport failures answer ERROR_NETWORK with the throwable's text.
                callback.onFail(new MarketingFetchError(ERROR_NETWORK, String.valueOf(throwable)));
            }
        });
    }

    @Override
    public void deleteVideoRecord(Context context, Map<String, Object> params, DeleteVideoRecordCallback callback) {
        api().delete(params).enqueue(new Callback<ReplayResponse.Of<Object>>() {
            @Override
            public void onResponse(Call<ReplayResponse.Of<Object>> call, SsResponse<ReplayResponse.Of<Object>> response) {
                ReplayResponse.Of<Object> body = response.body();
                // A missing body answers the HTTP code; otherwise the server's code and message
                // are passed on, 0 for success.
                if (body == null) {
                    callback.onResult(response.code(), "server answered " + response.code());
                } else {
                    callback.onResult(body.code, body.message);
                }
            }

            @Override
            public void onFailure(Call<ReplayResponse.Of<Object>> call, Throwable throwable) {
                callback.onResult(ERROR_NETWORK, String.valueOf(throwable));
            }
        });
    }

    /** How far the server has made the video of a record (an uploaded one is complete). */
    @Override
    public void queryVideoProgress(String aliasId, IProgressCallback callback) {
        api().progress(aliasId).enqueue(new Callback<ReplayResponse.Of<ReplayResponse.Progress>>() {
            @Override
            public void onResponse(Call<ReplayResponse.Of<ReplayResponse.Progress>> call,
                    SsResponse<ReplayResponse.Of<ReplayResponse.Progress>> response) {
                ReplayResponse.Of<ReplayResponse.Progress> body = response.body();
                // Each failure answers progress 0 with its code. Success answers code 0 with the
                // server's progress.
                if (body == null) {
                    callback.onResult(response.code(), "server answered " + response.code(), aliasId, 0);
                } else if (body.code != 0 || body.data == null) {
                    callback.onResult(body.code, body.message, aliasId, 0);
                } else {
                    callback.onResult(0, body.message, aliasId, body.data.progress);
                }
            }

            @Override
            public void onFailure(Call<ReplayResponse.Of<ReplayResponse.Progress>> call, Throwable throwable) {
                callback.onResult(ERROR_NETWORK, String.valueOf(throwable), aliasId, 0);
            }
        });
    }

    @Override
    public boolean deleteLocalFile(String path) {
        // Only an existing regular file is deleted; folders, empty paths and missing files answer
        // false.
        return !TextUtils.isEmpty(path) && new File(path).isFile() && new File(path).delete();
    }

    /** The round's later uploads go at most speed bytes a second (0: as fast as they can). */
    @Override
    public boolean setUploadMaxSpeed(int speed, String roundId) {
        Round round = round(roundId);
        if (round == null) {
            return false;
        }
        // body reads this field again for each chunk it writes.
        round.uploadMaxSpeed = Math.max(0, speed);
        save(round);
        return true;
    }

    /** The round's downloads (a creative video kept locally) go at most speed bytes a second. */
    @Override
    public boolean setDownloadMaxSpeed(long speed, String roundId) {
        Round round = round(roundId);
        if (round == null) {
            return false;
        }
        round.downloadMaxSpeed = Math.max(0, speed);
        save(round);
        // A download already running is throttled at once; the next one starts with the round's
        // new speed.
        IDownloadTask download = round.download;
        if (download != null) {
            download.setThrottleNetSpeed(round.downloadMaxSpeed);
        }
        return true;
    }

    /** Pauses the round's running jobs; false when the round is unknown or none of its jobs runs. */
    @Override
    public boolean pauseTaskWithRoundId(String roundId) {
        Round round = round(roundId);
        // round.pause answers false while no job runs, so a pause cannot be set ahead of a job.
        return round != null && round.pause();
    }

    @Override
    public boolean resumeTaskWithRoundId(String roundId) {
        Round round = round(roundId);
        return round != null && round.resume();
    }

    /**
     * Ends the round's jobs (they answer ERROR_TASK_DELETED) and removes the round with its folder;
     * false when the round is unknown or still being recorded.
     */
    @Override
    public boolean deleteTaskWithRoundId(String roundId) {
        Round round = round(roundId);
        if (round == null || !round.stopped) {
            return false;
        }
        // delete wakes any paused job, so it reaches its checkpoint and answers
        // ERROR_TASK_DELETED. forget then removes the round, so a later save from that job finds
        // it gone and writes nothing.
        round.delete();
        forget(round);
        return true;
    }

    @Override
    public synchronized IVideoDownloadHandler obtainDownloadHandler(Context context, VideoFileInfo videoFileInfo) {
        // Newlines separate the three parts, so different splits of the same text give different
        // keys.
        String key = videoFileInfo.getUrl() + "\n" + videoFileInfo.getParentPath() + "\n" + videoFileInfo.getFileName();
        VideoDownloadHandler handler = downloads.get(key);
        if (handler == null) {
            handler = new VideoDownloadHandler(context, videoFileInfo);
            downloads.put(key, handler);
        }
        return handler;
    }

    /** Cuts the round's highlights (the engine picks them), covers them and joins them. */
    private void process(Round round, PostProcessCallback callback) {
        run(round, () -> {
            File source = round.source();
            if (!source.isFile()) {
                throw new Failure(ERROR_NO_FILE, "the round's recording is gone");
            }
            // Each part is a start and an end in milliseconds of the recording, picked by the
            // engine from the duration, the moments and the sample mode.
            List<long[]> parts = ReplayEngine.highlights(round.durationMs, moments(round), round.sample());
            if (parts.isEmpty()) {
                throw new Failure(ERROR_NO_HIGHLIGHT, "no highlight in the round");
            }
            List<ConvertResult> videos = new ArrayList<>();
            List<File> clips = new ArrayList<>();
            for (int i = 0; i < parts.size(); i++) {
                round.checkpoint();
                // Numbered from 1; they overwrite the files of an earlier processing of the same
                // round.
                File clip = new File(round.dir, "highlight_" + (i + 1) + ".mp4");
                File cover = new File(round.dir, "highlight_" + (i + 1) + ".jpg");
                ReplayEngine.cut(source, parts.get(i)[0], parts.get(i)[1], audioFile(round),
                        round.audioOffset - round.videoOffset, clip);
                ReplayEngine.cover(clip, cover);
                clips.add(clip);
                videos.add(local(round, clip, cover, TYPE_HIGHLIGHT));
                // As in showOnVideoList, the join is the last step: 2 highlights report 1/3 and
                // 2/3, then 1 after the join.
                float progress = (i + 1f) / (parts.size() + 1);
                main.post(() -> callback.onProgress(progress));
            }
            round.checkpoint();
            File collection = new File(round.dir, "collection.mp4");
            File cover = new File(round.dir, "collection.jpg");
            ReplayEngine.join(clips, round.gameInfo, collection);
            ReplayEngine.cover(collection, cover);
            videos.add(local(round, collection, cover, TYPE_COLLECTION));
            // Under the round's lock, so a save serializing the round sees the old videos or the
            // new ones, never a mix. Records under these paths are dropped, since the files were
            // remade and no longer match what the server holds.
            synchronized (round) {
                for (ConvertResult video : videos) {
                    round.online.remove(video.getLocalVideoPath());
                }
                round.videos = videos;
                round.processed = true;
            }
            save(round);
            main.post(() -> {
                callback.onProgress(1f);
                callback.onResult(new PostProcessResult(0, 0, "success", round.id, videos));
            });
        }, (code, message) -> callback.onResult(
                new PostProcessResult(1, code, message, round.id, Collections.emptyList())));
    }

    /** Runs a job of the round in the background; a failure is answered on the main thread. */
    private void run(Round round, Job job, Failed failed) {
        // Counted before the job is queued, so a pause right after the call already sees a running
        // job. end in finally keeps the count right on every exit.
        round.begin();
        internal().getExecutor(IMainInternalService.SchedulerType.BACKGROUND).execute(() -> {
            try {
                job.run();
            } catch (Failure e) {
                // A Failure keeps its code, Deleted becomes ERROR_TASK_DELETED, and any other
                // error becomes ERROR_ENGINE.
                main.post(() -> failed.answer(e.code, e.getMessage()));
            } catch (Round.Deleted e) {
                main.post(() -> failed.answer(ERROR_TASK_DELETED, "round " + round.id + " was deleted"));
            } catch (IOException e) {
                Log.w(TAG, "round " + round.id, e);
                // String.valueOf turns a null message into the text "null" rather than failing.
                main.post(() -> failed.answer(ERROR_ENGINE, String.valueOf(e.getMessage())));
            } catch (Exception e) {
                Log.w(TAG, "round " + round.id, e);
                main.post(() -> failed.answer(ERROR_ENGINE, String.valueOf(e)));
            } finally {
                round.end();
            }
        });
    }

    /** Uploads a local video of the round: a new record, or (aliasId) the video of that record. */
    private VideoInfo upload(Round round, String path, int videoType, boolean show, String aliasId) throws Exception {
        // A null or empty path becomes an empty File, which isFile rejects, so it fails with
        // ERROR_NO_FILE.
        File file = new File(TextUtils.isEmpty(path) ? "" : path);
        if (!file.isFile()) {
            throw new Failure(ERROR_NO_FILE, "no video " + path);
        }
        Map<String, Object> params = player(round);
        params.put("video_type", videoType);
        params.put("show", show ? 1 : 0);
        if (!TextUtils.isEmpty(aliasId)) {
            params.put("alias_id", aliasId);
        }
        VideoInfo video = call(round, api().upload(params, body(round, file)));
        synchronized (round) {
            // Recorded by the file's path, which is how later jobs tell which videos the server
            // already has.
            round.online.put(file.getPath(), new Round.Online(video.getaID(), video.getShareId()));
        }
        save(round);
        return video;
    }

    /**
     * The video's bytes, at most the round's upload speed, waiting while the round is paused. Once
     * the round is deleted the rest goes at once and the job ends after the answer: OkHttp 3 would
     * keep a connection whose request body stopped half-way and send the next request on it.
     */
    private static RequestBody body(Round round, File file) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.get("video/mp4");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                byte[] buffer = new byte[8192];
                boolean deleted = false;
                try (InputStream in = new FileInputStream(file)) {
                    while (true) {
                        long speed = deleted ? 0 : round.uploadMaxSpeed;
                        // With a limit, each read is about a tenth of a second's worth, between 1
                        // byte and the 8,192-byte buffer. At 20,000 bytes a second, a chunk is
                        // 2,000 bytes followed by a 100 ms sleep. At 200,000, a chunk is 8,192
                        // bytes followed by a 40 ms sleep.
                        int chunk = speed > 0 ? (int) Math.max(1, Math.min(buffer.length, speed / 10)) : buffer.length;
                        int read = in.read(buffer, 0, chunk);
                        if (read < 0) {
                            break;
                        }
                        try {
                            // Waits here while the round is paused. A delete is only noted, and
                            // the loop then writes the rest without a limit.
                            round.checkpoint();
                        } catch (Round.Deleted e) {
                            deleted = true;
                        }
                        sink.write(buffer, 0, read);
                        sink.flush();
                        if (speed > 0 && !deleted) {
                            Thread.sleep(read * 1000L / speed);
                        }
                    }
                } catch (InterruptedException e) {
                    // Fails the write, which call answers as ERROR_NETWORK.
                    throw new IOException(e);
                }
            }
        };
    }

    /** Downloads a video of the round into its folder with the downloader; answers its path. */
    private String download(Round round, String url, String fileName) throws Exception {
        IDownloadService downloader = ModuleManager.INSTANCE.getService(IDownloadService.class);
        if (downloader == null) {
            throw new Failure(ERROR_DOWNLOAD, "no downloader in the app");
        }
        // Starts at the round's current download speed; setDownloadMaxSpeed can change it while
        // the task runs.
        IDownloadTask task = downloader.obtainDownloadTask(new DownloadConfig.Builder(context(), url)
                .setFilePath(round.dir)
                .setFileName(fileName)
                .setTaskKey(round.id + "/" + fileName)
                .setThrottleNetSpeed(round.downloadMaxSpeed)
                .build());
        CountDownLatch done = new CountDownLatch(1);
        // A one-slot array lets the listener hand the final status to this thread; countDown
        // before await orders the write before the read.
        DownloadStatusInfo[] end = new DownloadStatusInfo[1];
        task.subscribe(new IDownloadListener() {
            @Override
            public void onStart(DownloadStatusInfo statusInfo) {
            }

            @Override
            public void onPause(DownloadStatusInfo statusInfo) {
            }

            @Override
            public void onProgress(DownloadStatusInfo statusInfo) {
            }

            @Override
            public void onDelete(DownloadStatusInfo statusInfo) {
                finish(statusInfo);
            }

            @Override
            public void onSuccess(DownloadStatusInfo statusInfo) {
                finish(statusInfo);
            }

            @Override
            public void onFailed(DownloadStatusInfo statusInfo) {
                finish(statusInfo);
            }

            private void finish(DownloadStatusInfo statusInfo) {
                end[0] = statusInfo;
                done.countDown();
            }
        });
        // Published so setDownloadMaxSpeed can reach the running task; cleared in finally on every
        // exit.
        round.download = task;
        try {
            task.start();
            // Checks every 100 ms. On a pause it pauses the task, waits at the checkpoint, and
            // starts the task again once resumed.
            while (!done.await(100, TimeUnit.MILLISECONDS)) {
                if (round.isPaused()) {
                    task.pause();
                    round.checkpoint();
                    task.start();
                }
            }
        } catch (Round.Deleted e) {
            // On a delete the task is deleted too before Deleted reaches run.
            task.delete(true);
            throw e;
        } finally {
            round.download = null;
        }
        File file = new File(round.dir, fileName);
        // Success is judged by the file being there, whatever status ended the wait; the status
        // only adds to the message.
        if (!file.isFile()) {
            throw new Failure(ERROR_DOWNLOAD, "the download of " + url + " failed: "
                    + (end[0] == null ? "" : end[0].getErrorCode() + " " + end[0].getErrorMsg()));
        }
        return file.getPath();
    }

    /** Sends a request of a job: the data of a 0 answer, else a Failure with the server's code. */
    private static <T> T call(Round round, Call<ReplayResponse.Of<T>> call) throws Exception {
        SsResponse<ReplayResponse.Of<T>> response;
        try {
            // execute blocks the job's thread. The checkpoint after it, reached even on failure,
            // lets a paused job wait and makes a deleted one end with ERROR_TASK_DELETED rather
            // than a network code.
            response = call.execute();
        } catch (Exception e) {
            round.checkpoint();
            throw new Failure(ERROR_NETWORK, String.valueOf(e));
        }
        round.checkpoint();
        ReplayResponse.Of<T> body = response.body();
        if (body == null) {
            throw new Failure(ERROR_NETWORK, "server answered " + response.code());
        }
        if (body.code != 0) {
            throw new Failure(body.code, body.message);
        }
        return body.data;
    }

    /** The player the round's videos belong to. */
    private Map<String, Object> player(Round round) {
        IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        Map<String, Object> params = new HashMap<>();
        // The open id is null when no config service exists.
        params.put("sdk_open_id", config == null ? null : config.getUniqueId());
        params.put("server_id", round.serverId);
        params.put("role_id", round.roleId);
        params.put("round_id", round.id);
        return params;
    }

    private static ConvertResult local(Round round, File video, File cover, int type) {
        // A video known only on the device: empty record fields, with its path, type and cover.
        return new ConvertResult("", "", round.id, "", "", video.getPath(), type, "", cover.getPath());
    }

    /**
     * Joins a server record with the local video and cover it belongs to.
     */
    private static ConvertResult convert(VideoInfo info, String localPath, String coverPath) {
        return new ConvertResult(info.getaID(), info.getShareId(), info.getRoundId(), info.getvID(), info.getPlayUrl(),
                localPath, info.getVideoType(), info.getCoverUrl(), coverPath);
    }

    private static ConvertResult video(Round round, int type) {
        // The first video of the type, or null; process lists the collection after the highlights.
        for (ConvertResult video : round.videos) {
            if (video.getVideoType() == type) {
                return video;
            }
        }
        return null;
    }

    /** The type of a local video of the round: its processed video's, else a collection. */
    private static int type(Round round, String path) {
        for (ConvertResult video : round.videos) {
            if (video.getLocalVideoPath().equals(path)) {
                return video.getVideoType();
            }
        }
        return TYPE_COLLECTION;
    }

    private static String audioFile(Round round) {
        // Only a CUSTOM audio engine hands its file to the engine; other types pass null.
        return AudioEngineType.CUSTOM.name().equals(round.audioEngineType) ? round.audioFilePath : null;
    }

    private static List<long[]> moments(Round round) {
        List<long[]> moments = new ArrayList<>();
        // Copied into arrays of time and level, the form the engine takes, under the round's lock.
        synchronized (round) {
            for (Round.KeyMoment moment : round.moments) {
                moments.add(new long[]{moment.timeMs, moment.level});
            }
        }
        return moments;
    }

    private long duration(Round round) {
        Recording current = recording;
        // A round being recorded counts up to now; a stopped one uses its stored duration.
        return current != null && current.round == round ? SystemClock.elapsedRealtime() - current.startedAt
                : round.durationMs;
    }

    private void recordResult(ScreenRecordResult result) {
        // Read once, so a prepare on another thread cannot swap the callback between check and
        // call; nothing is sent when no prepare was made.
        ScreenRecordCallback callback = recordCallback;
        if (callback != null) {
            callback.onResult(result);
        }
    }

    private synchronized Round round(String roundId) {
        // Null and empty ids find nothing, which callers answer as ERROR_UNKNOWN_ROUND.
        return TextUtils.isEmpty(roundId) ? null : rounds().get(roundId);
    }

    /**
     * The rounds, read from the shared preferences at first use; a round that was being recorded
     * when the app ended counts as recorded (as long as the engine finds its recording).
     */
    private synchronized Map<String, Round> rounds() {
        if (rounds == null) {
            rounds = new LinkedHashMap<>();
            List<Round> saved = new ArrayList<>();
            // Every value in PREFS is taken as a round's JSON; one that Gson cannot read is logged
            // and skipped.
            for (Object json : prefs().getAll().values()) {
                try {
                    saved.add(GSON.fromJson(String.valueOf(json), Round.class));
                } catch (RuntimeException e) {
                    Log.w(TAG, "a saved round is unreadable", e);
                }
            }
            // Sorted by wall-clock start, so the map's order is oldest first.
            saved.sort((a, b) -> Long.compare(a.startedAt, b.startedAt));
            for (Round round : saved) {
                if (!round.stopped) {
                    round.stopped = true;
                    // The duration is read from the file by the engine, since stop never stored
                    // one.
                    round.durationMs = ReplayEngine.duration(round.source());
                }
                rounds.put(round.id, round);
            }
        }
        return rounds;
    }

    private void save(Round round) {
        String json;
        // Serialized under the round's lock, the lock that process and upload hold while changing
        // its videos and records.
        synchronized (round) {
            json = GSON.toJson(round);
        }
        synchronized (this) {
            // Written only while this very round is in the map, so a save from a job whose round
            // was deleted does not bring it back.
            if (rounds().get(round.id) == round) {
                prefs().edit().putString(round.id, json).apply();
            }
        }
    }

    private void forget(Round round) {
        synchronized (this) {
            rounds().remove(round.id);
            prefs().edit().remove(round.id).apply();
        }
        // The folder and every file of the round are removed outside the service's lock.
        delete(new File(round.dir));
    }

    private static void delete(File file) {
        // listFiles is null for a plain file or a missing path, which ends the recursion; each
        // folder is deleted after its children.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static File baseDir(Context context) {
        File base = context.getExternalFilesDir(null);
        // Falls back to internal storage when external storage is not available.
        return new File(base != null ? base : context.getFilesDir(), "gsdk_replay");
    }

    /** "round-<n>", n counting the rounds started on the install (kept in COUNT_PREFS). */
    private synchronized String nextRoundId() {
        SharedPreferences count = context().getSharedPreferences(COUNT_PREFS, Context.MODE_PRIVATE);
        // The larger of the in-memory and stored counts, plus one: a stored 7 with 0 in memory
        // after a restart gives round-8.
        roundCount = Math.max(roundCount, count.getInt("rounds", 0)) + 1;
        count.edit().putInt("rounds", roundCount).apply();
        return "round-" + roundCount;
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Context context() {
        return ModuleManager.INSTANCE.getAppContext();
    }

    private static IMainInternalService internal() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class);
    }

    private static ReplayApi api() {
        // Built again on each call from the retrofit service for the gsdk host.
        return ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(ReplayApi.class);
    }
}
