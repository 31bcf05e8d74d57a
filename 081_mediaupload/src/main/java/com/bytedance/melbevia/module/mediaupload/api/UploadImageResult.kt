package com.bytedance.melbevia.module.mediaupload.api

/**
 * Upload image process result
 * @param code request resultCode
 * @param message request message
 * @param imagePath path of the access image
 */
data class UploadImageResult (val code: Int, val message: String?, val reviewResult: Boolean?, val imagePath: String?)
