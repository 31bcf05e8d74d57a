/*
 * Abstract listener handed to joinRoom. Subclasses must implement onSuccess and onError, and every
 * room-event hook defaults to an empty body, so a subclass overrides only the events it cares
 * about.
 */
package com.bytedance.melbevia.module.rtc.api;

import androidx.annotation.Nullable;

public abstract class AudioCallback {

	public abstract void onSuccess(@Nullable AudioResult result);

	public abstract void onError(int errorCode, String msg);

	public void onLeaveChannel() {
	}

	public void onUserJoined(String uid, int elapsed) {
	}

	public void onUserOffline(String uid, int reason) {
	}

	public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
	}

	public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
	}

	public void onMuteAllRemoteAudio(String uid, boolean muted) {
	}

	public void onUserMuteAudio(String uid, boolean muted) {
	}

	public void onConnectionLost() {
	}
}
