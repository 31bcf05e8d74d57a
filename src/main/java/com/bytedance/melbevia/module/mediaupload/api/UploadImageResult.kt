/*
 * Reports an upload's code, message, review result, path, url, store uri and nested
 * AccessImageResult.
 */
package com.bytedance.melbevia.module.mediaupload.api

data class UploadImageResult(
    val code: Int,
    val message: String?,
    val reviewResult: Boolean?,  // 审核结果
    val imagePath: String?,
    val imageUrl: String?,
    val storeUri: String?,
    val imageInfo: AccessImageResult?
)
