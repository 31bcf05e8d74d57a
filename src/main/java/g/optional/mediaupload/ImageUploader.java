/*
 * upload checks the parameters, builds a client on the upload address and posts the file as a
 * ProgressBody, whose writeTo streams it and posts each new percent to the main looper. The call's
 * answer becomes one onSuccess or onFailure: success needs an HTTP success, a code of 0 and data.
 */
package g.optional.mediaupload;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.melbevia.module.mediaupload.api.ModelsKt;
import com.bytedance.melbevia.module.mediaupload.api.Response;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * The uploader: sends an image file to the address that the upload parameters (UploadParams)
 * name, and reports to the listener (UploadListener) on the main thread: the progress in percent
 * as the file goes out, then the stored image (StoredImage) or a failure.
 */
public class ImageUploader {

    public interface Api {
        @POST
        Call<Response<StoredImage>> upload(@Url String url, @Body RequestBody image);
    }

    public static void upload(UploadParams uploadParams, String path, UploadListener listener) {
        // Missing parameters or a missing address fail at once, before any client is built or the
        // file is read.
        if (uploadParams == null || uploadParams.getUploadUrl() == null || uploadParams.getUploadUrl().isEmpty()) {
            listener.onFailure(ModelsKt.MEDIA_INIT_UPLOADER_ERROR, "no upload address");
            return;
        }
        String url = uploadParams.getUploadUrl();
        Api api = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(url).create(Api.class);
        File file = new File(path);
        // The content type comes from the file's first bytes, not its name.
        api.upload(url, new ProgressBody(file, "image/" + ImageChecks.imageFormat(path), listener)).enqueue(new Callback<Response<StoredImage>>() {
            @Override
            public void onResponse(Call<Response<StoredImage>> call, SsResponse<Response<StoredImage>> response) {
                Response<StoredImage> body = response.body();
                if (response.isSuccessful() && body != null && body.getCode() == 0 && body.getData() != null) {
                    listener.onSuccess(body.getData());
                } else if (body != null) {
                    // The server's own code and message are passed on as they are, even when the
                    // HTTP status was a success.
                    listener.onFailure(body.getCode(), body.getMessage());
                } else {
                    // No body: the HTTP status, such as 502, becomes the error code.
                    listener.onFailure(response.code(), "upload failed");
                }
            }

            @Override
            public void onFailure(Call<Response<StoredImage>> call, Throwable throwable) {
                // A transport failure has no server code, so the throwable's text is the message.
                listener.onFailure(ModelsKt.MEDIA_NETWORK_ERROR, String.valueOf(throwable));
            }
        });
    }

    /** The file as a request body that tells the listener each new percent it has written. */
    private static final class ProgressBody extends RequestBody {
        /**
         * Shared by all bodies, so progress from the writing thread is delivered on the main
         * looper.
         */
        private static final Handler MAIN = new Handler(Looper.getMainLooper());
        private final File file;
        private final MediaType type;
        private final UploadListener listener;

        ProgressBody(File file, String type, UploadListener listener) {
            this.file = file;
            this.type = MediaType.parse(type);
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long written = 0;
            // Starting at -1 makes the first chunk always report.
            long reported = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = new FileInputStream(file)) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    sink.write(buffer, 0, n);
                    written += n;
                    // A 20000-byte file read in full buffers goes out as 8192, 8192 and 3616
                    // bytes, giving 40, 81 and 100 percent; an empty file reads nothing and posts
                    // no progress.
                    long percent = total == 0 ? 100 : written * 100 / total;
                    if (percent != reported) {
                        reported = percent;
                        // percent is declared inside the loop, so each posted lambda keeps its own
                        // value.
                        MAIN.post(() -> listener.onProgress(percent));
                    }
                }
            }
        }
    }
}
