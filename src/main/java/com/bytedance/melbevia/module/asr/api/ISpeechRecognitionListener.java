/*
 * Callbacks for the speech-recognition service, covering init, the engine lifecycle, starting,
 * stopping and cancelling recording, partial and final results, and volume. Implementers must
 * supply the init, engine-error and final-result callbacks. Every other method defaults to a
 * no-op, so a listener overrides only the events it needs.
 */
package com.bytedance.melbevia.module.asr.api;

public interface ISpeechRecognitionListener {

    void initSuccess(String msg);

    void initFiled(int errorCode, String msg);

    default void engineStart(String msg) {}

    default void engineStop(String engineType) {}

    void engineError(int errorCode, String errorDescription);

    default void startRecordSuccess(){}

    default void startRecordFailed(int errorCode, String errorDescription){}

    default void stopRecordSuccess(){}

    default void stopRecordFailed(int errorCode, String errorDescription){}

    default void cancelRecordSuccess(){}

    default void cancelRecordFailed(int errorCode, String errorDescription){}

    default void partialResult(String translateResult, String originalData){}

    default void volumeLevel(double level){}

    default void translateResult(String translateResult){}

    void finalResultSuccess(ASRResult asrResult);

    void finalResultFailed(ASRResult asrResult, int errorCode, String errorDescription);

}
