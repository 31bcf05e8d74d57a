/*
 * Declares a module service that checks whether a list of texts needs translating and translates
 * them, handing each result to a callback.
 */
package com.bytedance.melbevia.module.translate.api

import com.bytedance.melbevia.framework.module.spi.IModuleApi

/**
 * Both calls return nothing, so results come back only through the callback passed in.
 */
interface ITranslateService : IModuleApi {
    /**
     * 检测给定文本是否需要翻译
     */
    fun needTranslate(
        originTexts: List<String>,
        callback: DetectTranslateCallback
    );

    /**
     * 翻译接口
     * - [originTexts] 要翻译的文本
     * - [callback] 翻译结果回调
     */
    fun translate(
        originTexts: List<String>,
        callback: TranslateCallback,
    );
}
