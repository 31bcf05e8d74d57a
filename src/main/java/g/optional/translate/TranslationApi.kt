package g.optional.translate

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST

/**
 * The translation server's calls, as TranslateService makes them: the endpoints of TranslateAPI,
 * and the texts' mime type with a translation. Texts go as one JSON array string.
 */
interface TranslationApi {

    @FormUrlEncoded
    @POST("gsdk/text/translation")
    fun translate(@Field("origin_text") originText: String,
                  @Field("origin_lang") originLang: String = "",
                  @Field("target_lang") targetLang: String,
                  @Field("mime_type") mimeType: String = ""): Call<TranslateResponse>

    /**
     * Whether each text is already in the language (one flag a text).
     */
    @FormUrlEncoded
    @POST("gsdk/text/lang_detect")
    fun detectTranslate(@Field("texts") texts: String,
                        @Field("target_lang") language: String): Call<LangDetectResponse>
}
