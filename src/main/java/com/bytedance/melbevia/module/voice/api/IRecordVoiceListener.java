/*
 * Recording callbacks, all of which default to no-ops.
 */
package com.bytedance.melbevia.module.voice.api;

public interface IRecordVoiceListener {

    default void onStart(){}

    default void onAudioVolume(double decibel){}

    default void onTick(long millisUntilFinished){}

    default void onTickFinish(){}

    default void onComplete(long durationMs){}

    default void onError(int errorCode, String errorDescription){}

    /**
     * 声波上传返回
     */
    @Deprecated
    default void onUploadSuccess(String voiceId){}

    /**
     * Forwards only the voice id to the deprecated String overload, so listeners that override
     * just that overload still get called. A null voiceInfo throws here.
     */
    default void onUploadSuccess(VoiceInfo voiceInfo) {
        onUploadSuccess(voiceInfo.getVoiceId());
    }

}
