package com.bytedance.ttgame.module.vtranslate;

import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.vtranslate.api.IVoiceTranslateListener;
import com.bytedance.ttgame.module.vtranslate.api.IVoiceTranslateService;

/**
 * Voice to text: asks the voice server for the text said in an uploaded voice message. The
 * listener hears once, on the main thread: the text, or the server's code (400 no voice id, 404 no
 * such voice, or no longer), or -1 when the server could not be reached.
 */
public class VoiceTranslateService implements IVoiceTranslateService {
    static final int NETWORK_ERROR = -1;

    @Override
    public void translate(String voiceId, IVoiceTranslateListener listener) {
        ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(VoiceTranslateApi.class)
                .translate(voiceId).enqueue(new Callback<VoiceTranslateResponse>() {
                    @Override
                    public void onResponse(Call<VoiceTranslateResponse> call, SsResponse<VoiceTranslateResponse> response) {
                        VoiceTranslateResponse body = response.body();
                        if (body == null) {
                            listener.onFail(NETWORK_ERROR, "voice to text failed: " + response.code());
                        } else if (body.code != 0 || body.data == null) {
                            listener.onFail(body.code, body.message);
                        } else {
                            listener.onSuccess(body.data.text);
                        }
                    }

                    @Override
                    public void onFailure(Call<VoiceTranslateResponse> call, Throwable throwable) {
                        listener.onFail(NETWORK_ERROR, "voice to text failed: " + throwable);
                    }
                });
    }
}
