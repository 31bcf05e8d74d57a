package com.bytedance.melbevia.module.rtc.api;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.melbevia.framework.module.spi.IService;

/**
 * Most calls return an int status that callers can check. joinRoom returns nothing and takes an
 * AudioCallback instead. Roles are plain ints; RtcConfig defines CLIENT_ROLE_BROADCASTER (1),
 * CLIENT_ROLE_AUDIENCE (2) and CLIENT_ROLE_SILENT_AUDIENCE (3).
 */
public interface IRtcService extends IService {

    /**
     * Shared by every implementation through the interface, so changing it affects them all.
     */
    String TAG = "{gsdk_voice}";

    /**
     * init RtcEngine
     */
    void init(RtcConfig config);

    /**
     * join the specified room
     */
    void joinRoom(Activity activity, @NonNull String roomId, @NonNull String uid, @NonNull String token, @NonNull AudioCallback callback);

    /**
     * renew room token
     */
    int renewToken(String token);

    /**
     * leave current room
     */
    void leaveRoom();

    /**
     * 设置用户角色
     *
     * @param role role type
     */
    int setClientRole(int role);

    /**
     * 是否关闭麦克风功能。
     * @deprecated 推荐使用 {@link #disableMicrophone(Activity, boolean)}
     * @param disable true:关闭，false:开启
     */
    @Deprecated
    int disableMicrophone(boolean disable);

    /**
     * 是否启用区域语音功能。
     * @param enable true:启用, false:不启用
     */
    int enableRangeAudio(boolean enable);

    /**
     * 是否关闭麦克风功能。
     * @param activity context
     * @param disable true:关闭，false:开启
     */
    int disableMicrophone(Activity activity, boolean disable);

    /**
     * 是否关闭所有人的麦克风
     * @param mute true: 关闭; false:开启
     */
    int muteAllUsers(boolean mute);

    /**
     * mute or unmute a user speak
     * @param mute true:mute, false: unmute
     */
    int muteUserByUid(@NonNull String uid, boolean mute);

    /**
     * 调整播放该远端用户的音量
     * @param uid  remote user uid
     * @param volume volume value
     */
    void adjustRemoteAudioVolume(@NonNull String uid, int volume);

    /**
     * 调整录音音量
     */
    int adjustRecordingSignalVolume(int volume);

    /**
     * 调整播放音量
     */
    int adjustPlaybackSignalVolume(int volume);

    // 关于小队模式的相关功能
    /**
     * 配置小队模式的范围语音参数
     */
    int configTeamId(String teamId);

    /**
     * 设置发送模式
     * @deprecated 推荐使用 {@link #setAudioSendMode(Activity, RangeAudioMode)}
     */
    @Deprecated
    int setAudioSendMode(RangeAudioMode mode);

    /**
     * 设置发送模式
     * @param activity context
     */
    int setAudioSendMode(Activity activity, RangeAudioMode mode);

    /**
     * 设置接收模式
     */
    int setAudioReceiveMode(RangeAudioMode mode);

    /**
     * update audio receive range
     */
    int updateAudioReceiveRange(int innerRange, int outerRange);

    /**
     * update self position
     */
    int updateSelfPosition(int x, int y, int z);

    /**
     * Set audio profile
     */
    void setAudioPerfProfile(AudioPerfProfile profile);
}
