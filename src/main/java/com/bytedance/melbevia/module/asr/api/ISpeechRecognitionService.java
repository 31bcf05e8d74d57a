/*
 * Speech-recognition service: init takes an ASRInitConfig, then recording can be started, stopped
 * or cancelled, voice lists played or stopped, and unInit tears everything down.
 */
package com.bytedance.melbevia.module.asr.api;

import com.bytedance.melbevia.framework.module.spi.IService;

import java.util.List;

public interface ISpeechRecognitionService extends IService {
    /**
     * 初始化语音转译引擎
     * @param asrInitConfig 初始化必传的一些配置，activity，播放语音类型，播放语音监听器
     */
    void init(ASRInitConfig asrInitConfig);

    /**
     * 开始录音
     */
    void startRecord();

    /**
     * 停止录音
     */
    void stopRecord();

    void cancelRecord();

    /**
     * 反初始化
     */
    void unInit();

    void playVoice(List<String> voiceList);

    void stopVoice();
}
