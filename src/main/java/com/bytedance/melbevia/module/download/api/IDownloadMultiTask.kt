/*
 * Handle for a multi-item download task, combining an id, start/pause/delete controls, speed and
 * Wi-Fi settings, and a status query.
 */
package com.bytedance.melbevia.module.download.api

interface IDownloadMultiTask {
    /*
        taskId
     */
    val id:String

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

    /*
        设置下载最大网络限速
     */
    fun setThrottleNetSpeed(throttleNetSpeed: Long)
    /*
        设置是否wifi下载
     */
    fun setOnlyWifi(onlyWifi: Boolean)

    fun subscribe(downloadListener: IDownloadListener)

    fun unSubscribe()

    fun queryDownloadInfo(): DownloadMultiStatusInfo

    /**
     * Separate from subscribe, which takes an IDownloadListener; this one takes an
     * IDownloadMultiListener, and neither unSubscribe call takes an argument.
     */
    fun subscribeMulti(downloadMultiListener: IDownloadMultiListener)

    fun unSubscribeMulti()

}
