/*
 * Lets the game drive voice chat through a bridge: each annotated method looks up the RTC service
 * component, forwards its arguments, and for sync calls returns the service's int result, or 0
 * where no result is taken. joinRoom registers nine event names on the tunnel and then posts the
 * join to the main thread with an RtcAudioCallback. That callback turns each service notification
 * into a JSON object with at least "code" and "message" and sends it back on the same tunnel. The
 * tunnel string is the only link between incoming calls and outgoing events, and joinRoom is the
 * step that registers every event the callback can send.
 */
package com.bytedance.ttgame.gbridge.optional;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.unity.util.JsonMapper;
import com.bytedance.melbevia.module.rtc.api.AudioCallback;
import com.bytedance.melbevia.module.rtc.api.AudioPerfProfile;
import com.bytedance.melbevia.module.rtc.api.AudioResult;
import com.bytedance.melbevia.module.rtc.api.AudioVolumeInfo;
import com.bytedance.melbevia.module.rtc.api.IRtcService;
import com.bytedance.melbevia.module.rtc.api.RangeAudioMode;
import com.bytedance.melbevia.module.rtc.api.RtcConfig;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Holds no RTC state of its own beyond the tunnel, the application provider and a main-thread
 * handler; the service component is fetched anew in every method.
 */
public class RTCModule implements BaseModule {

    /**
     * Bridge channel name, used here to register events and copied into each RtcAudioCallback so
     * that callback events go out on the same channel.
     */
    private String mTunnel;
    /**
     * Queried for the current activity at the moment of each call rather than once at
     * construction.
     */
    private IApplicationProvider mApplication;

    /**
     * Event names the game listens for; joinRoom registers all nine, and RtcAudioCallback is the
     * only sender of them.
     */
    private static final String RTC_JOIN_ROOM_RESULT = "requestJoinRoomResult";
    private static final String RTC_ERROR_RESULT = "requestErrorResult";
    private static final String RTC_USER_JOINED_RESULT = "requestUserJoinedResult";
    private static final String RTC_USER_OFFLINE_RESULT = "requestUserOfflineResult";
    private static final String RTC_USER_MUTE_RESULT = "requestUserMuteResult";
    private static final String RTC_VOLUME_INDICATION_RESULT = "requestVolumeIndicationResult";
    private static final String RTC_LEAVE_ROOM_RESULT = "requestLeaveRoomResult";
    private static final String RTC_CONNECTION_LOST_RESULT = "requestConnectionLostResult";
    private static final String RTC_USER_MUTE_REMOTE_RESULT = "requestUserMuteRemoteResult";

    /**
     * Bound to the main looper, so work posted through it runs on the UI thread after the bridge
     * call has already returned.
     */
    private Handler mMainHandler;

    public RTCModule(String tunnel, IApplicationProvider application) {
        super();
        mTunnel = tunnel;
        mApplication = application;
        mMainHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Builds a config carrying only the client role and hands it to the service's init; nothing is
     * returned to the game.
     */
    @GBridgeMethod(callName = "requestInitRtc")
    public void initRtc(@GBridgeParam("clientRole") int clientRole) {
        SdkLog.i("SdkInteraction", "initRtc, clientRole=" + clientRole);
        RtcConfig config = new RtcConfig();
        config.setClientRole(clientRole);

        IRtcService rtcService = ComponentsHelper.getComponent(IRtcService.class);
        rtcService.init(config);
    }

    @GBridgeMethod(callName = "requestJoinRoom")
    public void joinRoom(@GBridgeParam("roomId") String roomId, @GBridgeParam("uid") String uid,
                         @GBridgeParam("token") String token) {
        SdkLog.i("SdkInteraction", "joinRoom");
        // Registration happens before the join is posted, so every event the callback can send is
        // already known on the tunnel when the first service notification can arrive.
        GBridgeManager.registerEvent(mTunnel, RTC_JOIN_ROOM_RESULT);
        GBridgeManager.registerEvent(mTunnel, RTC_ERROR_RESULT);
        GBridgeManager.registerEvent(mTunnel, RTC_USER_JOINED_RESULT);
        GBridgeManager.registerEvent(mTunnel, RTC_USER_OFFLINE_RESULT);
        GBridgeManager.registerEvent(mTunnel, RTC_USER_MUTE_RESULT);
        GBridgeManager.registerEvent(mTunnel, RTC_VOLUME_INDICATION_RESULT);
        GBridgeManager.registerEvent(mTunnel, RTC_LEAVE_ROOM_RESULT);
        GBridgeManager.registerEvent(mTunnel, RTC_CONNECTION_LOST_RESULT);
        GBridgeManager.registerEvent(mTunnel, RTC_USER_MUTE_REMOTE_RESULT);

        // Read on the calling thread before posting, so the join uses the activity that was
        // current when the game asked, not when the runnable runs.
        Activity activity = mApplication.getCurrentActivity();

        IRtcService rtcService = ComponentsHelper.getComponent(IRtcService.class);
        // A fresh callback is made for each join; the outcome reaches the game only as events,
        // never as a return value.
        mMainHandler.post(() -> rtcService.joinRoom(activity, roomId, uid, token, new RtcAudioCallback(mTunnel)));
    }

    /**
     * Returns 0 at once, before the leave has run on the main thread; the real outcome arrives
     * later as the leave-room event from onLeaveChannel.
     */
    @GBridgeMethod(callName = "requestLeaveRoom", sync = true)
    public int leaveRoom() {
        SdkLog.i("SdkInteraction", "leaveRoom");
        // Unlike joinRoom, the service is looked up inside the runnable, on the main thread.
        mMainHandler.post(() -> {
            IRtcService rtcService = ComponentsHelper.getComponent(IRtcService.class);
            rtcService.leaveRoom();
        });

        return 0;
    }

    @GBridgeMethod(callName = "requestMuteLocalAudioStream", sync = true)
    public int disableMicrophone(@GBridgeParam("mute") boolean mute) {
        SdkLog.i("SdkInteraction", "disableMicrophone, mute:" + mute);
        IRtcService rtcService = ComponentsHelper.getComponent(IRtcService.class);

        return rtcService.disableMicrophone(mApplication.getCurrentActivity(), mute);
    }

    @GBridgeMethod(callName = "requestMuteRemoteAudioStream", sync = true)
    public int muteUserByUid(@GBridgeParam("uid") String uid, @GBridgeParam("mute") boolean mute) {
        SdkLog.i("SdkInteraction", "muteUserByUid, mute:" + mute);
        IRtcService rtcService = ComponentsHelper.getComponent(IRtcService.class);

        return rtcService.muteUserByUid(uid, mute);
    }

    @GBridgeMethod(callName = "requestMuteAllRemoteAudioStreams", sync = true)
    public int muteAllUsers(@GBridgeParam("mute") boolean mute) {
        SdkLog.i("SdkInteraction", "muteAllUsers, mute:" + mute);
        IRtcService rtcService = ComponentsHelper.getComponent(IRtcService.class);

        return rtcService.muteAllUsers(mute);
    }


    /**
     * Always answers 0, whatever the service does with the uid and volume.
     */
    @GBridgeMethod(callName = "requestRTCAdjustRemoteAudioVolume", sync = true)
    public int adjustRemoteAudioVolume(@GBridgeParam("uid") String uid, @GBridgeParam("volume") int volume) {
        SdkLog.i("SdkInteraction", "adjustRemoteAudioVolume, uid:" + uid + ", volume:" + volume);
        IRtcService rtcService = ComponentsHelper.getComponent(IRtcService.class);
        rtcService.adjustRemoteAudioVolume(uid, volume);
        return 0;
    }

    @GBridgeMethod(callName = "requestSetClientRole", sync = true)
    public int setClientRole(@GBridgeParam("clientRole") int role) {
        SdkLog.i("SdkInteraction", "setClientRole, role:" + role);
        IRtcService rtcService = ComponentsHelper.getComponent(IRtcService.class);
        return rtcService.setClientRole(role);
    }

    @GBridgeMethod(callName = "requestAdjustRecordingSignalVolume", sync = true)
    public int adjustRecordingSignalVolume(@GBridgeParam("volume") int volume) {
        SdkLog.i("SdkInteraction", "adjustRecordingSignalVolume, volume:" + volume);
        IRtcService rtcService = ComponentsHelper.getComponent(IRtcService.class);
        return rtcService.adjustRecordingSignalVolume(volume);
    }

    @GBridgeMethod(callName = "requestConfigTeamId", sync = true)
    public int configTeamId(@GBridgeParam("teamId") String teamId) {
        SdkLog.i("SdkInteraction", "configTeamId, teamId:" + teamId);
        IRtcService rtcService = ComponentsHelper.getComponent(IRtcService.class);
        return rtcService.configTeamId(teamId);
    }

    @GBridgeMethod(callName = "requestAdjustPlaybackSignalVolume", sync = true)
    public int adjustPlaybackSigalVolume(@GBridgeParam("volume") int volume) {
        SdkLog.i("SdkInteraction", "adjustPlaybackSignalVolume, volume:" + volume);
        IRtcService rtcService = ComponentsHelper.getComponent(IRtcService.class);
        return rtcService.adjustPlaybackSignalVolume(volume);
    }

    @GBridgeMethod(callName = "requestEnableRangeAudio", sync = true)
    public int enableRangeAudio(@GBridgeParam("enable") boolean enable) {
        SdkLog.i("SdkInteraction", "enableRangeAudio, enable:" + enable);
        IRtcService rtcService = ComponentsHelper.getComponent(IRtcService.class);
        return rtcService.enableRangeAudio(enable);
    }

    /**
     * Maps the game's integer onto the enum, for example 1 gives LOW, 2 MID and 3 HIGH, while 0,
     * negatives or 7 all fall to AUTO; the call always returns 0.
     */
    @GBridgeMethod(callName = "requestSetAudioPerfProfile", sync = true)
    public int setAudioPerfProfile(@GBridgeParam("profile") int profile) {
        SdkLog.i("SdkInteraction", "setAudioPerfProfile, profile:" + profile);
        IRtcService rtcService = ComponentsHelper.getComponent(IRtcService.class);
        AudioPerfProfile audioPerfProfile;
        // No range check is done, so any unmapped value silently selects AUTO instead of failing.
        switch (profile) {
            case 1:
                audioPerfProfile = AudioPerfProfile.AUDIO_PERF_PROFILE_LOW;
                break;
            case 2:
                audioPerfProfile = AudioPerfProfile.AUDIO_PERF_PROFILE_MID;
                break;
            case 3:
                audioPerfProfile = AudioPerfProfile.AUDIO_PERF_PROFILE_HIGH;
                break;
            default:
                audioPerfProfile = AudioPerfProfile.AUDIO_PERF_PROFILE_AUTO;
                break;
        }

        rtcService.setAudioPerfProfile(audioPerfProfile);
        return 0;
    }

    /**
     * Same mapping as setAudioReceiveMode: 1 gives TEAM, 2 WORLD, and any other value, such as 0
     * or 5, UNDEFINED.
     */
    @GBridgeMethod(callName = "requestSetAudioSendMode", sync = true)
    public int setAudioSendMode(@GBridgeParam("mode") int mode) {
        RangeAudioMode audioMode;
        switch (mode) {
            case 1:
                audioMode = RangeAudioMode.RANGE_AUDIO_MODE_TEAM;
                break;
            case 2:
                audioMode = RangeAudioMode.RANGE_AUDIO_MODE_WORLD;
                break;
            default:
                audioMode = RangeAudioMode.RANGE_AUDIO_MODE_UNDEFINED;
        }

        // Logs the mapped enum rather than the raw integer, so an input of 9 shows up as the
        // undefined mode.
        SdkLog.i("SdkInteraction", "setAudioSendMode, mode:" + audioMode);
        IRtcService rtcService = ComponentsHelper.getComponent(IRtcService.class);

        // Unlike the receive-mode call, sending needs the current activity.
        return rtcService.setAudioSendMode(mApplication.getCurrentActivity(), audioMode);
    }

    @GBridgeMethod(callName = "requestSetAudioRecvMode", sync = true)
    public int setAudioReceiveMode(@GBridgeParam("mode") int mode) {
        // Lookup happens before mapping here; the order has no effect on the result.
        IRtcService rtcService = ComponentsHelper.getComponent(IRtcService.class);

        RangeAudioMode audioMode;
        switch (mode) {
            case 1:
                audioMode = RangeAudioMode.RANGE_AUDIO_MODE_TEAM;
                break;
            case 2:
                audioMode = RangeAudioMode.RANGE_AUDIO_MODE_WORLD;
                break;
            default:
                audioMode = RangeAudioMode.RANGE_AUDIO_MODE_UNDEFINED;
        }

        SdkLog.i("SdkInteraction", "setAudioReceiveMode, mode:" + audioMode);

        // The service's code is returned directly, with no activity passed.
        return rtcService.setAudioReceiveMode(audioMode);
    }

    /**
     * Both bounds go to the service unchanged; nothing here checks that minRange is at most
     * maxRange.
     */
    @GBridgeMethod(callName = "requestUpdateAudioRecvRange", sync = true)
    public int updateAudioReceiveRange(@GBridgeParam("minRange") int minRange, @GBridgeParam("maxRange") int maxRange) {
        SdkLog.i("SdkInteraction", "updateAudioReceiveRange, range:[" + minRange + ", " + maxRange + "]");
        IRtcService rtcService = ComponentsHelper.getComponent(IRtcService.class);

        return rtcService.updateAudioReceiveRange(minRange, maxRange);
    }

    /**
     * Position is given as three whole-number coordinates and forwarded as is.
     */
    @GBridgeMethod(callName = "requestUpdateSelfPosition", sync = true)
    public int updateSelfPosition(@GBridgeParam("x") int x, @GBridgeParam("y") int y, @GBridgeParam("z") int z) {
        SdkLog.i("SdkInteraction", "updateSelfPosition, position:[" + x + ", " + y + ", " + z + "]");
        IRtcService rtcService = ComponentsHelper.getComponent(IRtcService.class);

        return rtcService.updateSelfPosition(x, y, z);
    }

    /**
     * Bridge name says update while the service call is renewToken; the token is not logged, only
     * the method name.
     */
    @GBridgeMethod(callName = "requestUpdateToken", sync = true)
    public int updateToken(@GBridgeParam("token") String token) {
        SdkLog.i("SdkInteraction", "renewToken");
        IRtcService rtcService = ComponentsHelper.getComponent(IRtcService.class);

        return rtcService.renewToken(token);
    }

    /**
     * Tells the bridge which channel this module's calls and events belong to.
     */
    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }

    /**
     * Static, so it keeps no reference to the module; its only instance state is the tunnel name.
     */
    private static class RtcAudioCallback extends AudioCallback {
        private String mTunnel;
        /**
         * Shared by all callback instances and filled once in the static block below; listed codes
         * are routed to the join-room event rather than the generic error event.
         */
        private static ArrayList<Integer> joinRoomErrors = new ArrayList<>();

        static {
            joinRoomErrors.add(-3);
            joinRoomErrors.add(-11);
            joinRoomErrors.add(-12);
        }

        public RtcAudioCallback(String tunnel) {
            mTunnel = tunnel;
        }

        /**
         * Reports a successful join with code 0; roomId, userId and elapsed are added only when
         * the service supplies a result, so the game must cope with their absence.
         */
        @Override
        public void onSuccess(@Nullable AudioResult result) {
            JSONObject jObj = new JSONObject();
            BaseModule.add(jObj, "code", 0);
            BaseModule.add(jObj, "message", "join room success");
            if (result != null) {
                BaseModule.add(jObj, "roomId", result.getRoomId());
                BaseModule.add(jObj, "userId", result.getUid());
                BaseModule.add(jObj, "elapsed", result.getElapsed());
            }
            GBridgeManager.sendEvent(mTunnel, RTC_JOIN_ROOM_RESULT, jObj);
        }

        @Override
        public void onError(int errorCode, String errorDescription) {
            // The service's own code and text are passed through untouched, so the game sees
            // nonzero codes only on this path.
            JSONObject jObj = new JSONObject();
            BaseModule.add(jObj, "code", errorCode);
            BaseModule.add(jObj, "message", errorDescription);

            // Routing example: errorCode -11 is in the list, so the game receives it as a
            // join-room result with code -11; errorCode -5 is not, so it goes out as a generic
            // error event.
            if (joinRoomErrors.contains(errorCode)) {  // 加入房间失败
                GBridgeManager.sendEvent(mTunnel, RTC_JOIN_ROOM_RESULT, jObj);
            } else {
                GBridgeManager.sendEvent(mTunnel, RTC_ERROR_RESULT, jObj);
            }
        }

        @Override
        public void onUserJoined(String uid, int elapsed) {
            JSONObject jObj = new JSONObject();
            BaseModule.add(jObj, "code", 0);
            BaseModule.add(jObj, "message", "user joined");
            BaseModule.add(jObj, "userId", uid);
            BaseModule.add(jObj, "elapsed", elapsed);
            GBridgeManager.sendEvent(mTunnel, RTC_USER_JOINED_RESULT, jObj);
        }

        @Override
        public void onLeaveChannel() {
            SdkLog.i("SdkInteraction", "onLeaveChannel");
            JSONObject jObj = new JSONObject();
            BaseModule.add(jObj, "code", 0);
            BaseModule.add(jObj, "message", "leave room success");
            GBridgeManager.sendEvent(mTunnel, RTC_LEAVE_ROOM_RESULT, jObj);
        }


        @Override
        public void onUserOffline(String uid, int reason) {
            JSONObject jObj = new JSONObject();
            BaseModule.add(jObj, "code", 0);
            BaseModule.add(jObj, "message", "user offline");
            BaseModule.add(jObj, "userId", uid);
            BaseModule.add(jObj, "reason", reason);
            GBridgeManager.sendEvent(mTunnel, RTC_USER_OFFLINE_RESULT, jObj);
        }

        @Override
        public void onUserMuteAudio(String uid, boolean muted) {
            // Boolean is sent as 1 or 0 in the payload rather than as true or false.
            int isMuted = muted ? 1 : 0;
            JSONObject jObj = new JSONObject();
            BaseModule.add(jObj, "code", 0);
            BaseModule.add(jObj, "message", "user mute audio success");
            BaseModule.add(jObj, "userId", uid);
            BaseModule.add(jObj, "isMuted", isMuted);
            GBridgeManager.sendEvent(mTunnel, RTC_USER_MUTE_RESULT, jObj);
        }

        /**
         * Network quality reports are received but produce no event.
         */
        @Override
        public void onNetworkQuality(String uid, int txQuality, int rxQuality) {

        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            JSONObject jObj = new JSONObject();
            BaseModule.add(jObj, "code", 0);
            BaseModule.add(jObj, "message", "audio volume indication");
            // The speakers array is serialized with JsonMapper before being put into the payload.
            BaseModule.add(jObj, "speakers", JsonMapper.toJson(speakers));
            BaseModule.add(jObj, "totalVolume", totalVolume);
            GBridgeManager.sendEvent(mTunnel, RTC_VOLUME_INDICATION_RESULT, jObj);
        }

        @Override
        public void onConnectionLost() {
            JSONObject jObj = new JSONObject();
            BaseModule.add(jObj, "code", 0);
            BaseModule.add(jObj, "message", "connection lost");
            GBridgeManager.sendEvent(mTunnel, RTC_CONNECTION_LOST_RESULT, jObj);
        }

        /**
         * Uses the mute-remote event name and reports the flag as 1 or 0 together with the user
         * id.
         */
        public void onMuteAllRemoteAudio(String userId, boolean mute) {
            int isMuted = mute ? 1 : 0;
            JSONObject jObj = new JSONObject();
            BaseModule.add(jObj, "code", 0);
            BaseModule.add(jObj, "message", "mute all remote audio");
            BaseModule.add(jObj, "userId", userId);
            BaseModule.add(jObj, "isMuted", isMuted);
            GBridgeManager.sendEvent(mTunnel, RTC_USER_MUTE_REMOTE_RESULT, jObj);
        }
    }
}
