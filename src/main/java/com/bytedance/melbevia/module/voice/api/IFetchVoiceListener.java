/*
 * Reports a fetched voice id's local path, or an error code and message.
 */
package com.bytedance.melbevia.module.voice.api;

import androidx.annotation.NonNull;

public interface IFetchVoiceListener {
    default void onAudioFinishFetchVid(@NonNull String vid, String fetchLocalPath, String errorCode, String errorMessage) {}
}
