/*
 * Declares an IService contract for getting local images, uploading them, requesting review and
 * fetching images by uuid. Every method takes the calling Activity and a callback and returns
 * nothing, so results arrive only through the callback.
 */
package com.bytedance.melbevia.module.mediaupload.api

import android.app.Activity
import com.bytedance.melbevia.framework.module.spi.IService

interface IMediaUploadService : IService {

    fun accessLocalImage(
        context: Activity,
        sourceType: Int,
        needCrop: Boolean,
        map: Map<String, String>,
        callback: AccessImgCallback
    )

    fun uploadGameImage(
        context: Activity,
        map: Map<String, String>,
        callback: UploadImgCallback
    )

    /**
     * Takes accessLocalImage's sourceType and needCrop but reports through an UploadImgCallback,
     * as uploadGameImage does.
     */
    fun oneKeyUploadGameImage(
        context: Activity,
        sourceType: Int,
        needCrop: Boolean,
        map: Map<String, String>,
        callback: UploadImgCallback
    )

    fun fastRequestReview(
        context: Activity,
        map: Map<String, String>,
        callback: ReviewImgCallback
    )

    /**
     * Deprecated. The replacement has the same parameters plus nullable width and height.
     */
    @Deprecated(message = "please use fetchGameCompressImage", replaceWith = ReplaceWith("fetchGameCompressImage"))
    fun fetchGameImage(
        context: Activity, uuid: String, extra: String?, callback: DownloadImgCallback
    )

    /**
     * Deprecated. The replacement has the same parameters plus nullable width and height.
     */
    @Deprecated(message = "please use fetchGameCompressImages", replaceWith = ReplaceWith("fetchGameCompressImages"))
    fun fetchGameImages(
        context: Activity, uuids: Array<String>?, extra: String?, callback: DownloadImagesCallback
    )

    fun fetchGameCompressImage(
        context: Activity, uuid: String, extra: String?, width: Int?, height: Int?, callback: DownloadImgCallback
    )

    /**
     * Unlike the single-uuid variant, the uuids array itself may be null.
     */
    fun fetchGameCompressImages(
        context: Activity, uuids: Array<String>?, extra: String?, width: Int?, height: Int?, callback: DownloadImagesCallback
    )
}
