/*
 * A queue of voice ids and a generation counter drive playback. play stops, fills the queue and
 * calls next, which fetches one id in the background and posts back to start it; completion or any
 * error calls next again until the queue is empty. stop bumps the generation so that fetch results
 * still in flight are dropped.
 */
package com.bytedance.melbevia.module.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.melbevia.module.voice.api.IPlayVoiceListener;
import com.bytedance.melbevia.module.voice.api.VoiceMessageConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * Plays voice messages one after the other with Android's MediaPlayer, fetching each from the
 * store first (in the background), through the loudspeaker in PLAY_MODE_SPEAKERPHONE. The
 * listener hears on the main thread: fetched, started and completed for each voice, or an error
 * (then the next one plays). Call it on the main thread; stopping drops what was left to play.
 */
public class VoicePlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Deque<String> queue = new ArrayDeque<>();
    private final AudioManager audio;
    private final VoiceStore store;
    private final boolean speakerphone;
    private final IPlayVoiceListener listener;
    private MediaPlayer player;
    /**
     * Counts stops; a fetch result is used only if no stop came between its request and its
     * arrival, e.g. a fetch begun at 3 is ignored once a stop has made it 4.
     */
    private int generation;

    public VoicePlayer(Context context, VoiceStore store, int playMode, IPlayVoiceListener listener) {
        this.audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.store = store;
        this.speakerphone = playMode == VoiceMessageConfig.PLAY_MODE_SPEAKERPHONE;
        this.listener = listener;
    }

    /** Stops what plays, then plays these voices in turn. */
    public void play(List<String> voiceIds) {
        stop();
        // An empty list leaves the queue empty and next() returns at once, so playing nothing just
        // stops.
        queue.addAll(voiceIds);
        next();
    }

    public void stop() {
        // Incremented first so fetches still running for the old queue can no longer start a voice
        // or report.
        generation++;
        queue.clear();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void next() {
        // poll returns null on an empty queue, which ends the chain of next() calls.
        String voiceId = queue.poll();
        if (voiceId == null) {
            return;
        }
        int current = generation;
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .getExecutor(IMainInternalService.SchedulerType.BACKGROUND).execute(() -> {
                    try {
                        File file = store.fetch(voiceId);
                        main.post(() -> {
                            if (current == generation) {
                                start(voiceId, file);
                            }
                        });
                    } catch (VoiceStore.Failure e) {
                        main.post(() -> {
                            if (current == generation) {
                                listener.onError(e.code, e.getMessage());
                                // A failed fetch moves on to the next voice instead of ending the
                                // whole queue.
                                next();
                            }
                        });
                    }
                });
    }

    private void start(String voiceId, File file) {
        // Reported once the file is local, before it is prepared.
        listener.onDownLoadSuccess(voiceId, file);
        MediaPlayer media = new MediaPlayer();
        try {
            media.setDataSource(file.getPath());
            media.prepare();
        } catch (IOException | RuntimeException e) {
            // This player was never stored in the field, so stop() could not release it; it is
            // released here.
            media.release();
            listener.onError(VoiceStore.VOICE_UNAVAILABLE, "voice " + voiceId + " does not play: " + e.getMessage());
            next();
            return;
        }
        // Set for each voice right before it plays, from the mode given at construction.
        audio.setSpeakerphoneOn(speakerphone);
        media.setOnCompletionListener(done -> {
            done.release();
            // Clearing the field keeps a later stop() from releasing this player a second time.
            player = null;
            listener.onComplete(voiceId);
            next();
        });
        player = media;
        media.start();
        listener.onStart(voiceId);
    }
}
