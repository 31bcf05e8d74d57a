package com.bytedance.melbevia.module.voice;

import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * The voice messages of this device, as WAV files named by their voice id in one folder (recorded
 * here or fetched), and the voice server that keeps them for everyone: a recording is uploaded for
 * its voice id, a voice is downloaded once. Calls block: make them off the main thread.
 */
public class VoiceStore {
    /** The upload failed or was refused. */
    public static final int UPLOAD_FAILED = -102;
    /** The server has no such voice (or no longer), or the voice does not play. */
    public static final int VOICE_UNAVAILABLE = -201;
    /** The download failed. */
    public static final int DOWNLOAD_FAILED = -202;

    private static final Gson GSON = new Gson();
    private final File folder;

    public VoiceStore(File folder) {
        this.folder = folder;
        folder.mkdirs();
    }

    /** A new file to record into. */
    public File newRecording() {
        return new File(folder, "record_" + System.currentTimeMillis() + ".wav");
    }

    /** Uploads a recording, kept on the server for the time given; answers its voice id. */
    public String upload(File recording, long expireSeconds) throws Failure {
        SsResponse<VoiceResponse> response;
        try {
            response = api().upload(expireSeconds,
                    RequestBody.create(MediaType.get("audio/wav"), recording)).execute();
        } catch (Exception e) {
            throw new Failure(UPLOAD_FAILED, "upload failed: " + e);
        }
        VoiceResponse body = response.body();
        if (body == null || body.code != 0 || body.data == null) {
            throw new Failure(UPLOAD_FAILED, "upload refused: "
                    + (body == null ? String.valueOf(response.code()) : body.code + " " + body.message));
        }
        recording.renameTo(file(body.data.voiceId));
        return body.data.voiceId;
    }

    /** The local file of a voice, downloaded first when this device does not have it. */
    public File fetch(String voiceId) throws Failure {
        File file = file(voiceId);
        if (file.isFile()) {
            return file;
        }
        try {
            SsResponse<ResponseBody> response = api().download(voiceId).execute();
            ResponseBody body = response.body();
            if (body == null) {
                throw new Failure(DOWNLOAD_FAILED, "download failed: " + response.code());
            }
            MediaType type = body.contentType();
            if (type != null && "json".equals(type.subtype())) {
                VoiceResponse answer = GSON.fromJson(body.string(), VoiceResponse.class);
                throw new Failure(VOICE_UNAVAILABLE, answer.message);
            }
            File part = new File(folder, voiceId + ".part");
            try (OutputStream out = new FileOutputStream(part)) {
                out.write(body.bytes());
            }
            part.renameTo(file);
            return file;
        } catch (Failure e) {
            throw e;
        } catch (Exception e) {
            throw new Failure(DOWNLOAD_FAILED, "download failed: " + e);
        }
    }

    private File file(String voiceId) {
        return new File(folder, voiceId + ".wav");
    }

    private static VoiceApi api() {
        return ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(VoiceApi.class);
    }

    /** A failed upload or fetch, with its error code. */
    public static class Failure extends IOException {
        public final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
