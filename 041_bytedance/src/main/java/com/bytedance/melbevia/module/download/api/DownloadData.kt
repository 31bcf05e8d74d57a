/*
 * Holds one download's key, second URL, status code, file name and byte counts.
 */
package com.bytedance.melbevia.module.download.api

data class DownloadData (
    val urlKey: String,
    val secondUrl: String,
    val downLoadStatus: Int,
    val inputFileName: String,
    val downloadedSize: Long,
    val totalSize: Long,
)
