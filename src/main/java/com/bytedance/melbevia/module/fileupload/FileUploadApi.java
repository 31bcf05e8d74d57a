package com.bytedance.melbevia.module.fileupload;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;

import okhttp3.RequestBody;

/**
 * Uploads one file (the body) on the gsdk host, with its type, scene, name and the game's extra
 * parameters (a JSON object).
 */
public interface FileUploadApi {
    @POST("gsdk/file/upload")
    Call<FileUploadResponse> upload(@Query("type") String type, @Query("scene") String scene,
            @Query("file_name") String fileName, @Query("params") String params, @Body RequestBody file);
}
