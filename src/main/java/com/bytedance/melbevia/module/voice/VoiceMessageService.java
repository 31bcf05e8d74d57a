/*
 * Holds one config, store and player, and at most one recorder at a time. initWithConfig builds
 * the store and player and release drops them, so play, the record calls and fetches check
 * initialised() first. A recording runs from beginRecord to endRecordAndUpload or cancelRecord,
 * guarded by the recorder field, with a CountDownTimer that ends it on its own at the limit.
 * Uploads and fetches run on the main internal service's background executor and post their
 * results back through the main-thread handler.
 */
package com.bytedance.melbevia.module.voice;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.melbevia.module.voice.api.IFetchVoiceListener;
import com.bytedance.melbevia.module.voice.api.IRecordVoiceListener;
import com.bytedance.melbevia.module.voice.api.IVoiceMessageService;
import com.bytedance.melbevia.module.voice.api.VoiceInfo;
import com.bytedance.melbevia.module.voice.api.VoiceMessageConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Voice messages: records the microphone (VoiceRecorder) for at most 60 s, telling the record
 * listener the loudness and, in the last 10 s, the time left; uploads the recording to the voice
 * server for its voice id, kept there for the config's expire time; plays voices by id
 * (VoicePlayer) and finds their local files, fetching them. Files live in the config's store path
 * (none: the app's files/voice). Listeners hear on the main thread; nothing is heard before
 * initWithConfig, which gives them. Error codes: -101 no recording in progress, or one already;
 * -103 the microphone cannot be opened; VoiceStore's for uploads and fetches.
 */
public class VoiceMessageService implements IVoiceMessageService {
    /**
     * Sent for both state mistakes (begin while recording, end with nothing recorded) and for a
     * recording whose file could not be written.
     */
    static final int RECORD_STATE_ERROR = -101;
    static final int MICROPHONE_UNAVAILABLE = -103;
    private static final long MAX_RECORD_MS = 60_000;
    private static final long COUNTDOWN_MS = 10_000;

    /**
     * Moves every listener call from the recording thread and the background executor onto the
     * main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private VoiceMessageConfig config;
    private VoiceStore store;
    private VoicePlayer player;
    private VoiceRecorder recorder;
    private CountDownTimer limit;

    @Override
    public void initWithConfig(Activity activity, VoiceMessageConfig config) {
        // Releasing first makes a second initWithConfig cancel a running recording, stop playback
        // and replace the old store and player instead of running beside them.
        release();
        Context context = activity != null ? activity.getApplicationContext() : ModuleManager.INSTANCE.getAppContext();
        String path = config.getVoiceStorePath();
        this.config = config;
        store = new VoiceStore(TextUtils.isEmpty(path) ? new File(context.getFilesDir(), "voice") : new File(path));
        player = new VoicePlayer(context, store, config.getPlayMode(), config.getPlayVoiceListener());
    }

    @Override
    public void play(@NonNull String voiceId) {
        // A single voice plays as a one-element list, so it also stops whatever was playing,
        // because VoicePlayer.play stops first.
        play(Collections.singletonList(voiceId));
    }

    @Override
    public void play(List<String> voiceIds) {
        if (initialised()) {
            player.play(voiceIds);
        }
    }

    @Override
    public void stop() {
        // No initialised() check: before init or after release the player is null and this does
        // nothing, with no warning logged.
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void beginRecord() {
        if (!initialised()) {
            return;
        }
        IRecordVoiceListener listener = config.getRecordVoiceListener();
        // The recorder field is non-null exactly while a recording runs, so a second beginRecord
        // is refused with -101 and the microphone is not opened twice.
        if (recorder != null) {
            listener.onError(RECORD_STATE_ERROR, "a recording is in progress");
            return;
        }
        // The volume callback arrives on the recording thread; posting it keeps onAudioVolume on
        // the main thread like the other listener calls.
        VoiceRecorder started = new VoiceRecorder(store.newRecording(),
                decibel -> main.post(() -> listener.onAudioVolume(decibel)));
        // When start fails, recorder stays null and no timer starts, so the next beginRecord can
        // try again.
        if (!started.start(background())) {
            listener.onError(MICROPHONE_UNAVAILABLE, "the microphone cannot be opened");
            return;
        }
        recorder = started;
        listener.onStart();
        // Ticks once a second for 60 s; only ticks with 10 s or less left reach the listener, e.g.
        // 59000 ms left is silent and 10000 ms left is reported.
        limit = new CountDownTimer(MAX_RECORD_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished <= COUNTDOWN_MS) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // At the limit, onTickFinish comes first, then the normal end and upload path.
                listener.onTickFinish();
                endRecordAndUpload();
            }
        }.start();
    }

    @Override
    public void endRecordAndUpload() {
        if (!initialised()) {
            return;
        }
        IRecordVoiceListener listener = config.getRecordVoiceListener();
        if (recorder == null) {
            listener.onError(RECORD_STATE_ERROR, "no recording in progress");
            return;
        }
        // Cancelling keeps a pending onFinish from ending this recording a second time.
        limit.cancel();
        VoiceRecorder stopped = recorder;
        // Cleared before the blocking stop, so a new beginRecord can start and a repeated end gets
        // -101.
        recorder = null;
        // Blocks until the recording thread has written the WAV header and closed the file.
        long durationMs = stopped.stop();
        if (durationMs < 0) {
            listener.onError(RECORD_STATE_ERROR, "the recording could not be written");
            return;
        }
        listener.onComplete(durationMs);
        // Captured in locals so a release() during the upload, which nulls the fields, does not
        // reach the background task.
        VoiceStore uploadTo = store;
        // No unit means seconds; e.g. an expire time of 2 in HOURS becomes 7200 seconds.
        TimeUnit unit = config.getUnit() != null ? config.getUnit() : TimeUnit.SECONDS;
        long expireSeconds = unit.toSeconds(config.getExpireTime());
        background().execute(() -> {
            try {
                // On success VoiceStore renames the file to its voice id, so later fetches of that
                // id find it locally.
                String voiceId = uploadTo.upload(stopped.getFile(), expireSeconds);
                main.post(() -> listener.onUploadSuccess(new VoiceInfo(durationMs, voiceId)));
            } catch (VoiceStore.Failure e) {
                main.post(() -> listener.onError(e.code, e.getMessage()));
            }
        });
    }

    @Override
    public void cancelRecord() {
        if (recorder != null) {
            // The recorder's cancel stops and deletes the file; nothing is uploaded and the
            // listener hears nothing.
            limit.cancel();
            recorder.cancel();
            recorder = null;
        }
    }

    @Override
    public void release() {
        // The recording is cancelled and playback stopped before player is nulled; nulling config
        // last makes later guarded calls fail initialised().
        cancelRecord();
        stop();
        player = null;
        store = null;
        config = null;
    }

    @Override
    public void fetchVoiceLocalPathByVid(@NonNull String vid) {
        if (!initialised()) {
            return;
        }
        IFetchVoiceListener listener = config.getFetchVoiceListener();
        VoiceStore from = store;
        background().execute(() -> {
            try {
                String path = from.fetch(vid).getPath();
                // Success carries the path with null code and message; failure carries a null path
                // and the code as a string, e.g. "-202".
                main.post(() -> listener.onAudioFinishFetchVid(vid, path, null, null));
            } catch (VoiceStore.Failure e) {
                main.post(() -> listener.onAudioFinishFetchVid(vid, null, String.valueOf(e.code), e.getMessage()));
            }
        });
    }

    private boolean initialised() {
        if (config == null) {
            // Logs a warning on each call made without a config; the caller hears nothing, since
            // the listeners come from the config.
            Log.w(TAG, "not initialised: initWithConfig first");
        }
        return config != null;
    }

    /**
     * Looked up again on each call rather than kept in a field.
     */
    private static Executor background() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .getExecutor(IMainInternalService.SchedulerType.BACKGROUND);
    }
}
