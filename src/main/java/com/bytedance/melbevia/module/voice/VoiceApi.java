package com.bytedance.melbevia.module.voice;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * The voice message server on the gsdk host: a voice (a WAV file) is uploaded for a voice id,
 * kept for the time given, and downloaded by its id (the file, or a JSON answer when there is none).
 */
public interface VoiceApi {
    @POST("gsdk/voice/upload")
    Call<VoiceResponse> upload(@Query("expire_seconds") long expireSeconds, @Body RequestBody voice);

    @GET("gsdk/voice/download")
    Call<ResponseBody> download(@Query("voice_id") String voiceId);
}
