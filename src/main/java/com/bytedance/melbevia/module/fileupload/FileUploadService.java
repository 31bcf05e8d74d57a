/*
 * The service first checks that the path names a regular file. It then builds a Retrofit client
 * for the gsdk server through the registered IRetrofitService. Finally it enqueues a POST with the
 * file as an octet-stream body, and the file name and the JSON-encoded params go in the query. The
 * call is asynchronous: the callback is answered from whichever of onResponse or onFailure the
 * network layer invokes.
 */
package com.bytedance.melbevia.module.fileupload;

import android.util.Log;

import com.bytedance.melbevia.module.fileupload.api.Callback;
import com.bytedance.melbevia.module.fileupload.api.IFileUploadService;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Uploads a file of the device to the gsdk server (read as it is sent). The callback answers
 * false, without a request, when the path is not a file, and false when the upload failed.
 */
public class FileUploadService implements IFileUploadService {
    static final String TAG = "gsdk_file_upload";

    @Override
    public void uploadFileAtPath(String type, String scene, Map<String, String> params, String path, Callback callback) {
        File file = new File(path);
        // isFile is false for directories and for missing paths, so both answer false here before
        // any network work.
        if (!file.isFile()) {
            Log.w(TAG, "not a file: " + path);
            callback.onResult(false);
            return;
        }
        // A new Retrofit instance and API proxy are created on every upload; nothing is kept
        // between calls.
        FileUploadApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(FileUploadApi.class);
        // Only the last path segment is sent as file_name, so a/b/log.txt goes as log.txt. The
        // params map becomes one JSON object string, so {k=v} is sent as {"k":"v"}.
        api.upload(type, scene, file.getName(), new JSONObject(params).toString(),
                RequestBody.create(MediaType.get("application/octet-stream"), file))
                .enqueue(new com.bytedance.retrofit2.Callback<FileUploadResponse>() {
                    @Override
                    public void onResponse(Call<FileUploadResponse> call, SsResponse<FileUploadResponse> response) {
                        FileUploadResponse body = response.body();
                        // A response with no parsed body, or with a non-zero code, counts as
                        // refused. It is logged with the HTTP status and, when there is a body,
                        // its code and message.
                        if (body == null || body.code != 0) {
                            Log.w(TAG, "upload of " + path + " refused: " + response.code()
                                    + (body == null ? "" : " " + body.code + " " + body.message));
                        }
                        callback.onResult(body != null && body.code == 0);
                    }

                    @Override
                    public void onFailure(Call<FileUploadResponse> call, Throwable throwable) {
                        // Transport errors such as no connection or a time-out end here, and the
                        // upload is reported as failed.
                        Log.w(TAG, "upload of " + path + " failed", throwable);
                        callback.onResult(false);
                    }
                });
    }
}
