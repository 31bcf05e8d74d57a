package com.bytedance.melbevia.module.mediaupload.api

import android.app.Activity
import com.bytedance.melbevia.framework.module.spi.IService

/**
 * external module interface
 * used to access image from album or camera, uploading image to cloud
 * and fetch image from cloud
 */
interface IMediaUploadService: IService {

    /**
     * access image from album or camera
     * @param context Activity instance
     * @param sourceType used to choose the access method: 1 for album, 2 for camera
     * @param needCrop if true, a crop window will pop up after picture access
     * @param map for possible extra info need, pass a map instance
     * @param callback used to get access status and imagePath info, must not null
     */
    fun accessLocalImage(context: Activity, sourceType: Int, needCrop: Boolean, map: Map<String, String>, callback: AccessImgCallback)

    /**
     * call image uploading process
     * @param context Activity instance
     * @param map for possible extra info need, pass a map instance
     * @param callback used to get upload status and specific info, must not null
     */
    fun uploadGameImage(context: Activity, map: Map<String, String>, callback: UploadImgCallback)

    /**
     * one key step: access image from album or camera and upload image to cloud
     * @param context Activity instance
     * @param sourceType used to choose the access method: 1 for album, 2 for camera
     * @param needCrop if true, a crop window will pop up after picture access
     * @param map for possible extra info need, pass a map instance
     * @param callback used to get access status and uploading info, must not null
     */
    fun oneKeyUploadGameImage(context: Activity, sourceType: Int, needCrop: Boolean, map: Map<String, String>, callback: UploadImgCallback)

    /**
     * fetch image from cloud
     * @param context Activity instance
     * @param uuid id of the image to fetch
     * @param extra extra info, null is acceptable
     * @param callback used to get access status and downloaded info, must not null
     */
    fun fetchGameImage(context: Activity, uuid: String, extra: String?, callback: DownloadImgCallback)
}
