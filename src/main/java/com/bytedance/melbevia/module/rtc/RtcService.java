/*
 * Wraps a single voice engine held in one field. init creates or replaces it, and each other
 * method first checks that field, then passes the game's arguments through. Along the way it turns
 * range-audio modes and performance profiles into the engine's integers, and the engine's room
 * events into AudioCallback calls. init must come before anything else; calling it again leaves
 * the previous engine's room and drops that engine.
 */
package com.bytedance.melbevia.module.rtc;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.melbevia.core.SdkConfig;
import com.bytedance.melbevia.module.rtc.api.AudioCallback;
import com.bytedance.melbevia.module.rtc.api.AudioPerfProfile;
import com.bytedance.melbevia.module.rtc.api.AudioResult;
import com.bytedance.melbevia.module.rtc.api.AudioVolumeInfo;
import com.bytedance.melbevia.module.rtc.api.IRtcService;
import com.bytedance.melbevia.module.rtc.api.RangeAudioMode;
import com.bytedance.melbevia.module.rtc.api.RtcConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import standin.rtc.RtcEngine;

/**
 * Voice chat: the voice engine, made by init with the config's settings and app id (none given:
 * the SDK's app id), joins one room at a time; every other call hands the engine what the game
 * gives and answers the engine's code (0 done, negative an error: RtcEngine's). Before init the
 * calls answer RtcEngine.ERR_NOT_READY, and a join reports it to its callback. The room's events
 * reach the callback of the last join, on the main thread.
 */
public class RtcService implements IRtcService {
    /**
     * Null until init; each later init replaces it with a new engine rather than reusing it.
     */
    private RtcEngine engine;

    @Override
    public void init(RtcConfig config) {
        String appId = config.getRtcAppId();
        SdkConfig sdkConfig = ModuleManager.INSTANCE.getSdkConfig();
        // The SDK's app id is used only when the config gives none at all; if the SDK config is
        // also absent, the engine is built with a null app id.
        if (appId == null && sdkConfig != null) {
            appId = sdkConfig.appId;
        }
        // Leave the old engine's room before replacing it, so a repeated init does not leave a
        // session running on an engine nothing references anymore.
        if (engine != null) {
            engine.leaveRoom();
        }
        engine = new RtcEngine(appId);
        // Role, volume-report interval and remote mute are applied once here from the config; the
        // setters below change them later on the live engine.
        engine.setClientRole(config.getClientRole());
        engine.setVolumeInterval(config.getVolumeIndicationInternal());
        engine.muteAllRemoteAudio(config.isDefaultMuteAllRemote());
        Log.i(TAG, "init: " + config);
    }

    @Override
    public void joinRoom(Activity activity, @NonNull String roomId, @NonNull String uid, @NonNull String token,
                         @NonNull AudioCallback callback) {
        if (engine == null) {
            callback.onError(RtcEngine.ERR_NOT_READY, "not initialised: init first");
            return;
        }
        // The engine takes token, room id and user id in that order, unlike this method's
        // parameters; each event is passed straight to the game's callback.
        engine.joinRoom(token, roomId, uid, new RtcEngine.EventHandler() {
            @Override
            public void onJoinRoomSuccess(String roomId, String uid, int elapsed) {
                callback.onSuccess(AudioResult.success(roomId, uid, elapsed));
            }

            @Override
            public void onLeaveRoom() {
                callback.onLeaveChannel();
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }

            @Override
            public void onUserJoined(String uid, int elapsed) {
                callback.onUserJoined(uid, elapsed);
            }

            @Override
            public void onUserOffline(String uid, int reason) {
                callback.onUserOffline(uid, reason);
            }

            @Override
            public void onUserMuteAudio(String uid, boolean muted) {
                callback.onUserMuteAudio(uid, muted);
            }

            @Override
            public void onMuteAllRemoteAudio(String uid, boolean muted) {
                callback.onMuteAllRemoteAudio(uid, muted);
            }

            @Override
            public void onAudioVolumeIndication(String[] uids, int[] volumes, int totalVolume) {
                // Pairs uids and volumes by index, so volumes must be at least as long as uids;
                // for example uids {"a", "b"} with volumes {30, 70} yields a:30 and b:70.
                AudioVolumeInfo[] speakers = new AudioVolumeInfo[uids.length];
                for (int i = 0; i < uids.length; i++) {
                    speakers[i] = new AudioVolumeInfo(uids[i], volumes[i]);
                }
                callback.onAudioVolumeIndication(speakers, totalVolume);
            }
        });
    }

    @Override
    public int renewToken(String token) {
        // This method and the setters below return the engine's code unchanged, 0 on success.
        return engine == null ? RtcEngine.ERR_NOT_READY : engine.renewToken(token);
    }

    @Override
    public void leaveRoom() {
        // Without an engine there is no room, so this does nothing instead of reporting an error.
        if (engine != null) {
            engine.leaveRoom();
        }
    }

    @Override
    public int setClientRole(int role) {
        return engine == null ? RtcEngine.ERR_NOT_READY : engine.setClientRole(role);
    }

    @Override
    public int disableMicrophone(boolean disable) {
        // disable true mutes the local microphone; false unmutes it.
        return engine == null ? RtcEngine.ERR_NOT_READY : engine.muteLocalAudio(disable);
    }

    @Override
    public int enableRangeAudio(boolean enable) {
        return engine == null ? RtcEngine.ERR_NOT_READY : engine.enableRangeAudio(enable);
    }

    @Override
    public int disableMicrophone(Activity activity, boolean disable) {
        // The engine does not need the activity, so it is ignored.
        return disableMicrophone(disable);
    }

    @Override
    public int muteAllUsers(boolean mute) {
        return engine == null ? RtcEngine.ERR_NOT_READY : engine.muteAllRemoteAudio(mute);
    }

    @Override
    public int muteUserByUid(@NonNull String uid, boolean mute) {
        return engine == null ? RtcEngine.ERR_NOT_READY : engine.muteRemoteAudio(uid, mute);
    }

    @Override
    public void adjustRemoteAudioVolume(@NonNull String uid, int volume) {
        // This method returns nothing, so a failure, including the missing-engine case, only shows
        // up as a warning in the log.
        int code = engine == null ? RtcEngine.ERR_NOT_READY : engine.adjustRemoteVolume(uid, volume);
        if (code != 0) {
            Log.w(TAG, "adjustRemoteAudioVolume(" + uid + ", " + volume + "): " + code);
        }
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        return engine == null ? RtcEngine.ERR_NOT_READY : engine.adjustRecordingVolume(volume);
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        return engine == null ? RtcEngine.ERR_NOT_READY : engine.adjustPlaybackVolume(volume);
    }

    @Override
    public int configTeamId(String teamId) {
        return engine == null ? RtcEngine.ERR_NOT_READY : engine.setTeamId(teamId);
    }

    @Override
    public int setAudioSendMode(RangeAudioMode mode) {
        // The game's mode goes through mode() first, so RANGE_AUDIO_MODE_UNDEFINED reaches the
        // engine as 0.
        return engine == null ? RtcEngine.ERR_NOT_READY : engine.setAudioSendMode(mode(mode));
    }

    @Override
    public int setAudioSendMode(Activity activity, RangeAudioMode mode) {
        return setAudioSendMode(mode);
    }

    @Override
    public int setAudioReceiveMode(RangeAudioMode mode) {
        return engine == null ? RtcEngine.ERR_NOT_READY : engine.setAudioReceiveMode(mode(mode));
    }

    @Override
    public int updateAudioReceiveRange(int innerRange, int outerRange) {
        return engine == null ? RtcEngine.ERR_NOT_READY : engine.updateReceiveRange(innerRange, outerRange);
    }

    @Override
    public int updateSelfPosition(int x, int y, int z) {
        return engine == null ? RtcEngine.ERR_NOT_READY : engine.updatePosition(x, y, z);
    }

    @Override
    public void setAudioPerfProfile(AudioPerfProfile profile) {
        // The profile's enum position is the engine's value (AUTO 0, LOW 1, MID 2, HIGH 3), so the
        // enum order must not change; failures are only logged.
        int code = engine == null ? RtcEngine.ERR_NOT_READY : engine.setAudioProfile(profile.ordinal());
        if (code != 0) {
            Log.w(TAG, "setAudioPerfProfile(" + profile + "): " + code);
        }
    }

    /** The engine's mode: team or world (anything else is none, which it refuses). */
    private static int mode(RangeAudioMode mode) {
        switch (mode) {
            case RANGE_AUDIO_MODE_TEAM:
                return RtcEngine.MODE_TEAM;
            case RANGE_AUDIO_MODE_WORLD:
                return RtcEngine.MODE_WORLD;
            default:
                return 0;
        }
    }
}
