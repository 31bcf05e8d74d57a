package com.bytedance.melbevia.module.mediaupload.api

/**
 * Access image process result
 * @param code request resultCode
 * @param message request message
 * @param imagePath path of the access image
 */
data class AccessImageResult (val code: Int, val message: String?, val imagePath: String?)
