package com.bytedance.melbevia.module.translate.api

import com.bytedance.melbevia.framework.module.spi.IService

/**
 * Every method returns Unit, so results arrive only through the callback; needTranslate detects
 * the texts' language instead of translating them.
 */
interface ITranslateService : IService {
    /**
     * @param originTexts Texts to be translated.
     * @param callback Callback for translate result.
     */
    fun translate(originTexts: List<String>, callback: TranslateCallback)

    /**
     * @param originTexts Texts to be translated.
     * @param callback  Callback for translate result.
     */
    fun translateWithMimeType(originTexts: List<String>, mimeType: String, callback: TranslateCallback)

    /**
     * Detect the language of the text.
     * @param originTexts Texts should be detected.
     * @param callback Callback for detect result.
     */
    fun needTranslate(originTexts: List<String>, callback: DetectTranslateCallback)
}
