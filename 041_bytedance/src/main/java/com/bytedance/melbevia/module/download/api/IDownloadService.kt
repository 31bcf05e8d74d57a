package com.bytedance.melbevia.module.download.api

import com.bytedance.melbevia.framework.module.spi.IService

/**
 * Every call after startDownload finds a task by the same unique key, usually its download URL.
 * queryDownloadInfo can return null, and startDownload may run without a listener.
 */
interface IDownloadService: IService {
    /**
     * 启动下载任务
     *
     * @param configInfo 下载任务参数 见[DownloadConfig]
     * @param callback 下载监听
     */
    fun startDownload(configInfo: DownloadConfig, callback: IDownloadListener? = null)

    /**
     * 暂停下载
     *
     * @param url 唯一key通常为下载url
     */
    fun pauseDownload(url: String)

    /**
     * 恢复下载
     *
     * @param url 唯一key通常为下载url
     */
    fun resumeDownload(url: String)

    /**
     * 删除下载
     *
     * @param url 唯一key通常为下载url
     */
    fun deleteDownload(url: String)

    /**
     * 下载信息查询
     *
     * @param url 唯一key通常为下载url
     */
    fun queryDownloadInfo(url: String): DownloadData?

    /**
     * 设置可同时下载的最大任务数量
     *
     * @param maxTaskCount 任务数量
     */
    fun setDownlodingTaskCountMax(maxTaskCount: Int): Boolean

    /**
     * 获取可同时下载的最大任务数量
     */
    fun getDownlodingTaskCountMax(): Int
}
