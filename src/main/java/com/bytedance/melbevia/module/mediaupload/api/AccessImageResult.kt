/*
 * Holds an image result: code, message, uri, path, width, height, mime, format, file size.
 */
package com.bytedance.melbevia.module.mediaupload.api

data class AccessImageResult(
    val code: Int,
    val message: String?,
    val imageUri: String?,
    val imagePath: String?,
    val imageWidth: Int,
    val imageHeight: Int,
    val mime: String?,
    val format: String?,
    val fileSize: Long
)
