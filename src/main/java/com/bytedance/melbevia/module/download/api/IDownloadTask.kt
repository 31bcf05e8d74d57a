/*
 * Handle for one download task, the single counterpart of IDownloadMultiTask, with the same
 * controls and settings.
 */
package com.bytedance.melbevia.module.download.api

interface IDownloadTask {
    /*
        taskId
     */
    val id: String

    /*
        开始/继续下载
     */
    fun start()

    /*
        暂停下载
     */
    fun pause()

    /*
        删除下载
     */
    fun delete(deleteFile: Boolean)

    /**
     * Unlike the multi-task query, this result is nullable, so callers must handle a missing
     * status.
     */
    fun queryDownloadInfo(): DownloadStatusInfo?

    /*
        设置下载最大网络限速
     */
    fun setThrottleNetSpeed(throttleNetSpeed: Long)

    fun subscribe(downloadListener: IDownloadListener)

    fun unSubscribe()
    /*
        设置是否wifi下载
     */
    fun setOnlyWifi(onlyWifi: Boolean)



}
