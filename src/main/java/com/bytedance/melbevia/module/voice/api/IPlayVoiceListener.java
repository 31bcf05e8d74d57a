/*
 * Playback callbacks for download, start, error and completion. All default to no-ops, so a
 * listener overrides only what it needs.
 */
package com.bytedance.melbevia.module.voice.api;

import java.io.File;

public interface IPlayVoiceListener {

    default void onDownLoadSuccess(String voiceId, File voiceFile){}

    default void onStart(String voiceId){}

    default void onError(int errorCode, String errorDescription){}

    default void onComplete(String voiceId){}

}
