/*
 * Declares form-encoded POST endpoints for text translation and language detection; each returns a
 * Call, which the caller must execute or enqueue to get the parsed response.
 */
package com.bytedance.melbevia.module.translate

import g.optional.translate.LangDetectResponse
import g.optional.translate.TranslateResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST

interface TranslateAPI {

    /**
     * originLang defaults to an empty field, so callers skipping it must pass targetLang by name.
     */
    @FormUrlEncoded
    @POST("gsdk/text/translation")
    fun translate(@Field("origin_text") originText: String,
                  @Field("origin_lang") originLang: String = "",
                  @Field("target_lang") targetLang: String): Call<TranslateResponse>

    /**
     * texts is sent as a single form field string.
     */
    @FormUrlEncoded
    @POST("gsdk/text/lang_detect")
    fun detectTranslate(@Field("texts") texts: String,
                        @Field("target_lang") targetLang: String): Call<LangDetectResponse>
}
