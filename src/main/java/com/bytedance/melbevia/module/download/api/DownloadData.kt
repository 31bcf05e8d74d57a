/*
 * Immutable record of one download's key, status, file name and byte counts.
 */
package com.bytedance.melbevia.module.download.api

data class DownloadData(
    val urlKey: String,
    val downLoadStatus: Int,
    val inputFileName: String,
    val downloadedSize: Long,
    val totalSize: Long
)
