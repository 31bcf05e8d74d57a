/*
 * Stand-in for the maker's real-time voice engine and its rooms (the voice chat behind
 * IRtcService), which this build does not have. Rooms and their members live in memory, in this
 * process: a member is a user who joined through an engine here (the game's user; a test can join
 * another through an engine of its own). An engine keeps what it is told (role, microphone, mutes,
 * volumes, range-audio settings, position) and answers from it: 0 done, else ERR_INVALID_ARGUMENT
 * (a value out of range), ERR_NOT_READY (no app id, or not in a room), ERR_NO_ROOM (no room id),
 * ERR_NO_USER (no user id or token) or ERR_IN_ROOM (already in a room). The members of a room hear
 * of each other: joined, left, microphone muted, and muted by a mute of all. While its user is in
 * a room with the microphone on, as a broadcaster, the engine listens to the microphone (Android's
 * AudioRecord) and reports the user's loudness (0-255, scaled by the recording volume, 100 = as
 * heard) at the end of each volume interval in which it changed. Handlers hear on the main thread.
 */
package standin.rtc;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class RtcEngine {
    public static final int ERR_INVALID_ARGUMENT = -2;
    public static final int ERR_NOT_READY = -3;
    public static final int ERR_NO_ROOM = -11;
    public static final int ERR_NO_USER = -12;
    public static final int ERR_IN_ROOM = -17;

    public static final int ROLE_BROADCASTER = 1;
    public static final int MODE_TEAM = 1;
    public static final int MODE_WORLD = 2;

    private static final int SAMPLE_RATE = 16000;
    /** Members of each room: room id -> user id -> the member's engine. */
    private static final Map<String, Map<String, RtcEngine>> ROOMS = new ConcurrentHashMap<>();

    /** What an engine's user hears of the room; each event does nothing unless overridden. */
    public interface EventHandler {
        default void onJoinRoomSuccess(String roomId, String uid, int elapsed) {
        }

        default void onLeaveRoom() {
        }

        default void onError(int code, String message) {
        }

        default void onUserJoined(String uid, int elapsed) {
        }

        default void onUserOffline(String uid, int reason) {
        }

        default void onUserMuteAudio(String uid, boolean muted) {
        }

        default void onMuteAllRemoteAudio(String uid, boolean muted) {
        }

        default void onAudioVolumeIndication(String[] uids, int[] volumes, int totalVolume) {
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String appId;
    private EventHandler handler;
    private String roomId;
    private String uid;
    private int role = ROLE_BROADCASTER;
    private boolean microphoneMuted;
    private boolean allRemoteMuted;
    private final Set<String> mutedUsers = new HashSet<>();
    private final Map<String, Integer> remoteVolumes = new HashMap<>();
    private volatile int recordingVolume = 100;
    private int playbackVolume = 100;
    private int volumeInterval = 2000;
    private boolean rangeAudio;
    private String teamId;
    private int sendMode;
    private int receiveMode;
    private final int[] receiveRange = new int[2];
    private final int[] position = new int[3];
    private int audioProfile;
    private AudioRecord listening;

    public RtcEngine(String appId) {
        this.appId = appId;
    }

    /** Joins on the main thread; the handler hears the outcome and then the room's events. */
    public void joinRoom(String token, String roomId, String uid, EventHandler handler) {
        long asked = SystemClock.uptimeMillis();
        main.post(() -> {
            if (appId == null || appId.isEmpty()) {
                handler.onError(ERR_NOT_READY, "no app id");
            } else if (roomId == null || roomId.isEmpty()) {
                handler.onError(ERR_NO_ROOM, "no room id");
            } else if (uid == null || uid.isEmpty() || token == null || token.isEmpty()) {
                handler.onError(ERR_NO_USER, "no user id or token");
            } else if (this.roomId != null) {
                handler.onError(ERR_IN_ROOM, "already in room " + this.roomId);
            } else {
                this.handler = handler;
                this.roomId = roomId;
                this.uid = uid;
                Map<String, RtcEngine> members = ROOMS.computeIfAbsent(roomId, id -> new ConcurrentHashMap<>());
                handler.onJoinRoomSuccess(roomId, uid, (int) (SystemClock.uptimeMillis() - asked));
                for (RtcEngine other : members.values()) {
                    handler.onUserJoined(other.uid, 0);
                    if (other.microphoneMuted) {
                        handler.onUserMuteAudio(other.uid, true);
                    }
                    other.handler.onUserJoined(uid, 0);
                    if (microphoneMuted) {
                        other.handler.onUserMuteAudio(uid, true);
                    }
                }
                members.put(uid, this);
                listen();
            }
        });
    }

    public void leaveRoom() {
        main.post(() -> {
            if (roomId == null) {
                return;
            }
            Map<String, RtcEngine> members = ROOMS.get(roomId);
            members.remove(uid);
            for (RtcEngine other : members.values()) {
                other.handler.onUserOffline(uid, 0);
            }
            roomId = null;
            listen();
            handler.onLeaveRoom();
        });
    }

    public int renewToken(String token) {
        if (roomId == null) {
            return ERR_NOT_READY;
        }
        return token == null || token.isEmpty() ? ERR_NO_USER : 0;
    }

    public int setClientRole(int role) {
        if (role < 1 || role > 3) {
            return ERR_INVALID_ARGUMENT;
        }
        this.role = role;
        main.post(this::listen);
        return 0;
    }

    public int muteLocalAudio(boolean mute) {
        microphoneMuted = mute;
        main.post(() -> {
            if (roomId != null) {
                for (RtcEngine other : ROOMS.get(roomId).values()) {
                    if (other != this) {
                        other.handler.onUserMuteAudio(uid, mute);
                    }
                }
            }
            listen();
        });
        return 0;
    }

    public int muteRemoteAudio(String uid, boolean mute) {
        if (uid == null || uid.isEmpty()) {
            return ERR_INVALID_ARGUMENT;
        }
        if (mute) {
            mutedUsers.add(uid);
        } else {
            mutedUsers.remove(uid);
        }
        return 0;
    }

    public int muteAllRemoteAudio(boolean mute) {
        allRemoteMuted = mute;
        main.post(() -> {
            if (roomId != null) {
                for (RtcEngine other : ROOMS.get(roomId).values()) {
                    if (other != this) {
                        handler.onMuteAllRemoteAudio(other.uid, mute);
                    }
                }
            }
        });
        return 0;
    }

    public int adjustRemoteVolume(String uid, int volume) {
        if (uid == null || uid.isEmpty() || volume < 0 || volume > 400) {
            return ERR_INVALID_ARGUMENT;
        }
        remoteVolumes.put(uid, volume);
        return 0;
    }

    public int adjustRecordingVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return ERR_INVALID_ARGUMENT;
        }
        recordingVolume = volume;
        return 0;
    }

    public int adjustPlaybackVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return ERR_INVALID_ARGUMENT;
        }
        playbackVolume = volume;
        return 0;
    }

    public void setVolumeInterval(int intervalMs) {
        volumeInterval = intervalMs;
    }

    public int enableRangeAudio(boolean enable) {
        rangeAudio = enable;
        return 0;
    }

    public int setTeamId(String teamId) {
        if (teamId == null || teamId.isEmpty()) {
            return ERR_INVALID_ARGUMENT;
        }
        this.teamId = teamId;
        return 0;
    }

    /** MODE_TEAM or MODE_WORLD. */
    public int setAudioSendMode(int mode) {
        if (mode != MODE_TEAM && mode != MODE_WORLD) {
            return ERR_INVALID_ARGUMENT;
        }
        sendMode = mode;
        return 0;
    }

    /** MODE_TEAM or MODE_WORLD. */
    public int setAudioReceiveMode(int mode) {
        if (mode != MODE_TEAM && mode != MODE_WORLD) {
            return ERR_INVALID_ARGUMENT;
        }
        receiveMode = mode;
        return 0;
    }

    public int updateReceiveRange(int min, int max) {
        if (min < 0 || max < min) {
            return ERR_INVALID_ARGUMENT;
        }
        receiveRange[0] = min;
        receiveRange[1] = max;
        return 0;
    }

    public int updatePosition(int x, int y, int z) {
        position[0] = x;
        position[1] = y;
        position[2] = z;
        return 0;
    }

    /** 0 auto, 1 low, 2 middle, 3 high. */
    public int setAudioProfile(int profile) {
        if (profile < 0 || profile > 3) {
            return ERR_INVALID_ARGUMENT;
        }
        audioProfile = profile;
        return 0;
    }

    /** Listens to the microphone while the user can be heard in a room (on the main thread). */
    private void listen() {
        boolean heard = roomId != null && !microphoneMuted && role == ROLE_BROADCASTER;
        if (heard && listening == null) {
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, SAMPLE_RATE / 5);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                handler.onError(ERR_NOT_READY, "the microphone cannot be opened");
                return;
            }
            record.startRecording();
            listening = record;
            String speaker = uid;
            EventHandler to = handler;
            new Thread(() -> hear(record, speaker, to), "rtc-microphone").start();
        } else if (!heard && listening != null) {
            listening.stop();
            listening = null;
        }
    }

    private void hear(AudioRecord record, String speaker, EventHandler to) {
        short[] sound = new short[SAMPLE_RATE / 10];
        int last = 0;
        double energy = 0;
        long samples = 0;
        while (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            int count = record.read(sound, 0, sound.length);
            for (int i = 0; i < count; i++) {
                energy += (double) sound[i] * sound[i];
            }
            samples += Math.max(count, 0);
            if (samples >= (long) SAMPLE_RATE * volumeInterval / 1000) {
                int level = (int) Math.min(255, Math.sqrt(energy / samples) * 255 / 32767 * recordingVolume / 100);
                if (level != last) {
                    last = level;
                    main.post(() -> to.onAudioVolumeIndication(new String[]{speaker}, new int[]{level}, level));
                }
                energy = 0;
                samples = 0;
            }
        }
        record.release();
    }
}
