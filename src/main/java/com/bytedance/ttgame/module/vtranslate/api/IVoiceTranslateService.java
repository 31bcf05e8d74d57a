package com.bytedance.ttgame.module.vtranslate.api;

import com.bytedance.melbevia.framework.module.spi.IService;

/**
 * Turns an uploaded voice message (by its voiceId) into text.
 */
public interface IVoiceTranslateService extends IService {

    /**
     * The outcome arrives once through listener.
     */
    void translate(String voiceId, IVoiceTranslateListener listener);
}
