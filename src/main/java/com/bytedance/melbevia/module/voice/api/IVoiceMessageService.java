package com.bytedance.melbevia.module.voice.api;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.melbevia.framework.module.spi.IService;

import java.util.List;

/**
 * fetchVoiceLocalPathByVid returns nothing; its outcome is expected through onAudioFinishFetchVid
 * on the IFetchVoiceListener held by VoiceMessageConfig.
 */
public interface IVoiceMessageService extends IService {
    String TAG = "{VoiceMessage}";

    /**
     * 初始化
     * 设置{@link VoiceMessageConfig}基础信息
     * 引擎配置
     *
     * @param config 配置
     */
    void initWithConfig(Activity activity, VoiceMessageConfig config);

    /**
     * 语音播放
     *
     * @param voiceId 音频id
     */
    void play(@NonNull String voiceId);

    /**
     * List form of play; the single-id overload requires a non-null id.
     */
    void play(List<String> voiceIds);

    /**
     * 停止语音播放
     */
    void stop();

    /**
     * 初始化并且开始录制语音
     */
    void beginRecord();

    /**
     * 结束录制语音并且上传
     */
    void endRecordAndUpload();

    /**
     * 取消语音录制
     */
    void cancelRecord();

    /**
     * 语音模块释放资源
     */
    void release();

    /**
     * 根据vid获取音频本地地址
     *
     * @param vid 音频ID
     */
    void fetchVoiceLocalPathByVid(@NonNull String vid);

}
