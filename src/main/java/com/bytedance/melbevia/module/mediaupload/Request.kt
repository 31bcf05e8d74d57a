package com.bytedance.melbevia.module.mediaupload

import com.bytedance.melbevia.module.mediaupload.api.DownLoadImageResult
import com.bytedance.melbevia.module.mediaupload.api.Response
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import g.optional.mediaupload.UploadParams
import g.optional.mediaupload.ReviewRequest
import g.optional.mediaupload.ReviewResult

/**
 * The media server's calls: the upload parameters of an image token, the address of a stored
 * image (optionally rescaled to a width and height), and the review of an uploaded image.
 */
interface Request {

    @GET("gsdk/media/upload_params")
    fun acquireUploadParams(@Query("image_token") imageToken: String): Call<Response<UploadParams>>

    @GET("gsdk/media/image_url")
    fun queryImageUrl(@Query("uuid") uuid: String,
                      @Query("width") width: Int? = null,
                      @Query("height") height: Int? = null): Call<Response<DownLoadImageResult>>

    /**
     * gameId is sent only in BOE mode; sync asks for the verdict in the answer.
     */
    @POST("gsdk/media/review")
    fun requestReviewImage(@Query("game_id") gameId: String?,
                           @Query("sync") sync: Boolean,
                           @Body body: ReviewRequest,
                           @Query("security_policy") securityPolicy: String? = null): Call<Response<ReviewResult>>
}
