/*
 * Callbacks for a task's start, pause, delete, progress, success and failure, each receiving its
 * DownloadStatusInfo.
 */
package com.bytedance.melbevia.module.download.api

interface IDownloadListener {

    fun onStart(statusInfo: DownloadStatusInfo)

    fun onPause(statusInfo: DownloadStatusInfo)

    fun onDelete(statusInfo: DownloadStatusInfo)

    fun onProgress(statusInfo: DownloadStatusInfo)

    fun onSuccess(statusInfo: DownloadStatusInfo)

    fun onFailed(statusInfo: DownloadStatusInfo)
}
