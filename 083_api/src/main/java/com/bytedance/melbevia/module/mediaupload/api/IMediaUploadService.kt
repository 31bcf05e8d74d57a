/*
 * Declares a service contract for choosing, uploading, fetching and reviewing images. Each method
 * returns nothing and reports its outcome through the callback it is given, and each takes an
 * Activity as its context.
 */
package com.bytedance.melbevia.module.mediaupload.api

import android.app.Activity
import com.bytedance.melbevia.framework.module.spi.IService

interface IMediaUploadService : IService {
    fun accessLocalImage(context: Activity, sourceType: Int, needCrop: Boolean, map: Map<String, String>, callback: AccessImgCallback)
    fun oneKeyUploadGameImage(context: Activity, sourceType: Int, needCrop: Boolean, map: Map<String, String>, callback: UploadImgCallback)
    fun uploadGameImage(context: Activity, map: Map<String, String>, callback: UploadImgCallback)
    fun fetchGameImage(context: Activity, uuid: String, extra: String?, callback: DownloadImgCallback)
    /**
     * Unlike fetchGameImage, which takes a single non-null uuid, both the id array and the extra
     * value here may be null.
     */
    fun fetchGameImages(context: Activity, uuids: Array<String>?, extra: String?, callback: DownloadImagesCallback)
    fun fastRequestReview(context: Activity, map: Map<String, String>, callback: ReviewImgCallback)
}
