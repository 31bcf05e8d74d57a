package com.bytedance.ttgame.module.vtranslate;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;

/**
 * Voice to text on the gsdk host: the text said in an uploaded voice message, by its voice id.
 */
public interface VoiceTranslateApi {
    @FormUrlEncoded
    @POST("gsdk/voice/translate")
    Call<VoiceTranslateResponse> translate(@Field("voice_id") String voiceId);
}
