/*
 * Callback contract for a multi-file download: each of its six methods receives a
 * DownloadMultiStatusInfo snapshot, three for start, pause and delete, and three for progress,
 * success and failure.
 */
package com.bytedance.melbevia.module.download.api

interface IDownloadMultiListener {

    fun onMultiStart(multiStatusInfo: DownloadMultiStatusInfo)
    fun onMultiPause(multiStatusInfo: DownloadMultiStatusInfo)
    fun onMultiDelete(multiStatusInfo: DownloadMultiStatusInfo)

    fun onMultiProgress(multiStatusInfo: DownloadMultiStatusInfo)
    fun onMultiSuccess(multiStatusInfo: DownloadMultiStatusInfo)
    fun onMultiFailed(multiStatusInfo: DownloadMultiStatusInfo)

}
