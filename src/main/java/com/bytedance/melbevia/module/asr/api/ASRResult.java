/*
 * Holds one recognition outcome as read-only values: the converted text, the recorded voice's id,
 * its time value and the engine's raw payload. The listener's final-result callbacks receive it on
 * both success and failure, and toString prints all four fields for logging.
 */
package com.bytedance.melbevia.module.asr.api;

public class ASRResult {
    private String translateResult;
    private String voiceId;
    private long voiceTime;
    private String originalData;

    public ASRResult(String translateResult, String voiceId, long voiceTime, String originalData) {
        this.translateResult = translateResult;
        this.voiceId = voiceId;
        this.voiceTime = voiceTime;
        this.originalData = originalData;
    }

    public String getTranslateResult() {
        return translateResult;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public String getOriginalData() {
        return originalData;
    }

    @Override
    public String toString() {
        // The string fields are wrapped in quotes, so a null one prints as 'null', while voiceTime
        // prints as a bare number.
        return "ASRResult{" +
                "translateResult='" + translateResult + '\'' +
                ", voiceId='" + voiceId + '\'' +
                ", voiceTime=" + voiceTime +
                ", originalData='" + originalData + '\'' +
                '}';
    }
}
