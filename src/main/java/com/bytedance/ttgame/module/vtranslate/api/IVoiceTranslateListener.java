package com.bytedance.ttgame.module.vtranslate.api;

/**
 * Result of IVoiceTranslateService.translate.
 */
public interface IVoiceTranslateListener {

    /**
     * @param text the voice message's content as text
     */
    void onSuccess(String text);

    void onFail(int code, String errorMsg);
}
