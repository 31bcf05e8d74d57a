/*
 * Holds the four values the speech engine's init call needs: the host activity, a play mode, a
 * recognition listener and a voice-playback listener. The constructor sets them once, and they are
 * only read back through getters.
 */
package com.bytedance.melbevia.module.asr.api;

import android.app.Activity;

import com.bytedance.melbevia.module.voice.api.IPlayVoiceListener;

import org.jetbrains.annotations.NotNull;

public class ASRInitConfig {
    private Activity mActivity;
    private int playMode;
    private ISpeechRecognitionListener mInitListener;
    private IPlayVoiceListener mPlayVoiceListener;

    /**
     * The NotNull marks are annotations only, and this constructor stores whatever it is given
     * without checking for null.
     */
    public ASRInitConfig(@NotNull Activity activity, @NotNull int playMode, @NotNull ISpeechRecognitionListener initListener, @NotNull IPlayVoiceListener playVoiceListener) {
        this.mActivity = activity;
        this.playMode = playMode;
        this.mInitListener = initListener;
        this.mPlayVoiceListener = playVoiceListener;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public int getPlayMode() {
        return playMode;
    }

    public ISpeechRecognitionListener getInitListener() {
        return mInitListener;
    }

    public IPlayVoiceListener getPlayVoiceListener() {
        return mPlayVoiceListener;
    }
}
