package com.bytedance.melbevia.module.asr;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.melbevia.module.asr.api.ASRErrorCode;
import com.bytedance.melbevia.module.asr.api.ASRInitConfig;
import com.bytedance.melbevia.module.asr.api.ASRResult;
import com.bytedance.melbevia.module.asr.api.ISpeechRecognitionListener;
import com.bytedance.melbevia.module.asr.api.ISpeechRecognitionService;
import com.bytedance.melbevia.module.voice.VoicePlayer;
import com.bytedance.melbevia.module.voice.VoiceRecorder;
import com.bytedance.melbevia.module.voice.VoiceStore;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import standin.asr.SpeechEngine;

/**
 * Speech recognition: records the microphone (VoiceRecorder) and feeds the sound to the
 * recognition engine as it comes, telling the listener the loudness and the partial text; at the
 * end of a recording the engine's final text, then the recording is uploaded to the voice server
 * (kept 30 days) and the final result carries its voice id and length. Voices play by id as voice
 * messages do (VoicePlayer, the config's play listener and mode; files in the app's files/voice).
 * The listener hears on the main thread; nothing is heard before init, which gives it. Errors
 * are ASRErrorCode's: UN_INIT_ENGINE before init or after unInit, AUDIO_BE_OCCUPY while a
 * recording is in progress, START_RECORD_FAILED when the microphone cannot be opened,
 * STOP/CANCEL_RECORD_FAILED with no recording in progress; an upload's failure is VoiceStore's.
 */
public class SpeechRecognitionService implements ISpeechRecognitionService {
    private static final String TAG = "gsdk_asr";
    private static final long EXPIRE_SECONDS = TimeUnit.DAYS.toSeconds(30);

    private final Handler main = new Handler(Looper.getMainLooper());
    private ISpeechRecognitionListener listener;
    private SpeechEngine engine;
    private VoiceStore store;
    private VoicePlayer player;
    private VoiceRecorder recorder;

    @Override
    public void init(ASRInitConfig config) {
        unInit();
        listener = config.getInitListener();
        if (config.getActivity() == null) {
            listener.initFiled(ASRErrorCode.INIT_FAILED, "no activity");
            return;
        }
        store = new VoiceStore(new File(config.getActivity().getFilesDir(), "voice"));
        player = new VoicePlayer(config.getActivity(), store, config.getPlayMode(), config.getPlayVoiceListener());
        engine = new SpeechEngine(VoiceRecorder.SAMPLE_RATE);
        listener.initSuccess("init success");
    }

    @Override
    public void startRecord() {
        if (!initialised()) {
            return;
        }
        if (engine == null) {
            listener.startRecordFailed(ASRErrorCode.UN_INIT_ENGINE, "the engine is not initialised");
            return;
        }
        if (recorder != null) {
            listener.startRecordFailed(ASRErrorCode.AUDIO_BE_OCCUPY, "a recording is in progress");
            return;
        }
        ISpeechRecognitionListener to = listener;
        SpeechEngine recognising = engine;
        VoiceRecorder started = new VoiceRecorder(store.newRecording(), new VoiceRecorder.Listener() {
            @Override
            public void onVolume(double decibel) {
                main.post(() -> to.volumeLevel(decibel));
            }

            @Override
            public void onSound(short[] sound, int count) {
                recognising.feed(sound, count);
            }
        });
        recognising.start(new SpeechEngine.Listener() {
            @Override
            public void onPartialResult(String text, String original) {
                main.post(() -> to.partialResult(text, original));
            }

            @Override
            public void onFinalResult(String text, String original) {
                main.post(() -> finish(to, started, text, original));
            }
        });
        if (!started.start(background())) {
            recognising.cancel();
            listener.startRecordFailed(ASRErrorCode.START_RECORD_FAILED, "the microphone cannot be opened");
            return;
        }
        recorder = started;
        listener.engineStart("engine start");
        listener.startRecordSuccess();
    }

    @Override
    public void stopRecord() {
        if (!initialised()) {
            return;
        }
        if (recorder == null) {
            listener.stopRecordFailed(ASRErrorCode.STOP_RECORD_FAILED, "no recording in progress");
            return;
        }
        recorder.stop();
        recorder = null;
        listener.stopRecordSuccess();
        engine.stop();
    }

    @Override
    public void cancelRecord() {
        if (!initialised()) {
            return;
        }
        if (recorder == null) {
            listener.cancelRecordFailed(ASRErrorCode.CANCEL_RECORD_FAILED, "no recording in progress");
            return;
        }
        recorder.cancel();
        recorder = null;
        engine.cancel();
        listener.cancelRecordSuccess();
        listener.engineStop("speech recognition cancelled");
    }

    @Override
    public void unInit() {
        if (recorder != null) {
            recorder.cancel();
            recorder = null;
            engine.cancel();
        }
        if (player != null) {
            player.stop();
        }
        engine = null;
        player = null;
    }

    @Override
    public void playVoice(List<String> voiceList) {
        if (player != null) {
            player.play(voiceList);
        }
    }

    @Override
    public void stopVoice() {
        if (player != null) {
            player.stop();
        }
    }

    /** The engine's final text: uploads the recording, for the final result. */
    private void finish(ISpeechRecognitionListener to, VoiceRecorder stopped, String text, String original) {
        to.translateResult(text);
        to.engineStop("speech recognition finished");
        long durationMs = stopped.getDurationMs();
        if (durationMs < 0) {
            to.finalResultFailed(new ASRResult(text, null, 0, original), ASRErrorCode.STOP_RECORD_FAILED,
                    "the recording could not be written");
            return;
        }
        VoiceStore uploadTo = store;
        background().execute(() -> {
            try {
                String voiceId = uploadTo.upload(stopped.getFile(), EXPIRE_SECONDS);
                main.post(() -> to.finalResultSuccess(new ASRResult(text, voiceId, durationMs, original)));
            } catch (VoiceStore.Failure e) {
                main.post(() -> to.finalResultFailed(new ASRResult(text, null, durationMs, original), e.code, e.getMessage()));
            }
        });
    }

    private boolean initialised() {
        if (listener == null) {
            Log.w(TAG, "not initialised: init first");
        }
        return listener != null;
    }

    private static Executor background() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .getExecutor(IMainInternalService.SchedulerType.BACKGROUND);
    }
}
