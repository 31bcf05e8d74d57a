/*
 * Download service registered as an IService: URL-keyed calls control downloads and return Int
 * results, while the obtain methods hand out task objects for single or multi downloads.
 */
package com.bytedance.melbevia.module.download.api

import com.bytedance.melbevia.framework.module.spi.IService

interface IDownloadService : IService {

    /**
     * The callback defaults to null, so a download can start without a listener.
     */
    fun startDownload(configInfo: DownloadConfig, callback:IDownloadListener? = null): Int
    fun pauseDownload(url: String): Int
    fun resumeDownload(url: String): Int
    fun deleteDownload(url: String): Int

    fun queryDownloadInfo(url: String): DownloadData?
    fun setDownlodingTaskCountMax(maxTaskCount: Int):Boolean
    fun getDownlodingTaskCountMax():Int
    fun setThrottleNetSpeed(url: String, throttleNetSpeed:Long)


    fun obtainDownloadTask(downloadConfig: DownloadConfig): IDownloadTask

    fun obtainDownloadMultiTask(downloadMultiConfig: DownloadMultiConfig): IDownloadMultiTask

}
