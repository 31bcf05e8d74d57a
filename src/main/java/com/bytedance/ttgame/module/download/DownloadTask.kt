package com.bytedance.ttgame.module.download

import com.bytedance.melbevia.module.download.api.DownloadConfig
import com.bytedance.melbevia.module.download.api.DownloadStatusInfo
import com.bytedance.melbevia.module.download.api.IDownloadListener
import com.bytedance.melbevia.module.download.api.IDownloadTask
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * One download of IDownloadService.obtainDownloadTask: it keeps its config, so pause, delete and
 * query find its own file whatever was started last. The taskKey is its id when given, else
 * "task-<n>", n counting the tasks made without one (the files of multi tasks too).
 */
class DownloadTask(
        private val service: DownloadService,
        private val config: DownloadConfig
) : IDownloadTask {

    override val id: String = if (config.taskKey?.isNotEmpty() == true) config.taskKey!! else "task-" + COUNT.incrementAndGet()

    @Volatile
    private var listener: IDownloadListener? = null

    /**
     * The last state the downloader reported, read by a multi task for its totals.
     */
    @Volatile
    var lastStatusInfo: DownloadStatusInfo? = null
        private set

    /**
     * The downloader keeps the listener given at start for the whole download, so it is this one,
     * which passes each report on to whoever is subscribed at the time.
     */
    private val forwarder = object : IDownloadListener {
        override fun onStart(statusInfo: DownloadStatusInfo) = forward(statusInfo) { it.onStart(statusInfo) }
        override fun onPause(statusInfo: DownloadStatusInfo) = forward(statusInfo) { it.onPause(statusInfo) }
        override fun onDelete(statusInfo: DownloadStatusInfo) = forward(statusInfo) { it.onDelete(statusInfo) }
        override fun onProgress(statusInfo: DownloadStatusInfo) = forward(statusInfo) { it.onProgress(statusInfo) }
        override fun onSuccess(statusInfo: DownloadStatusInfo) = forward(statusInfo) { it.onSuccess(statusInfo) }
        override fun onFailed(statusInfo: DownloadStatusInfo) = forward(statusInfo) { it.onFailed(statusInfo) }
    }

    private fun forward(statusInfo: DownloadStatusInfo, call: (IDownloadListener) -> Unit) {
        statusInfo.taskId = id
        statusInfo.url = config.url
        statusInfo.fileName = config.fileName
        if (statusInfo.filePath.isNullOrEmpty()) {
            statusInfo.filePath = DownloadHelper.resolveFilePath(config.context, config.filePath)
        }
        lastStatusInfo = statusInfo
        listener?.let(call)
    }

    /**
     * A paused download goes on from where it stopped; anything else starts (again) from the
     * beginning.
     */
    override fun start() {
        if (DownloadController.queryDownloadInfo(config.context, config.url, config.filePath)?.downLoadStatus == 4) {
            DownloadController.resumeDownload(config.context, config.url, config.filePath, forwarder)
        } else {
            service.startDownload(config, forwarder)
        }
    }

    override fun pause() {
        DownloadController.pauseDownload(config.context, config.url, config.filePath, forwarder)
    }

    /**
     * The downloader removes an unfinished file itself; deleteFile also removes a finished one,
     * whose transfer the downloader no longer holds (it would answer 6): that removal is the delete.
     */
    override fun delete(deleteFile: Boolean) {
        val data = DownloadController.queryDownloadInfo(config.context, config.url, config.filePath)
        val removesFinished = deleteFile && data?.downLoadStatus == 0
        DownloadController.deleteDownload(config.context, config.url, config.filePath, if (removesFinished) null else forwarder)
        if (deleteFile && data != null) {
            File(DownloadHelper.resolveFilePath(config.context, config.filePath), data.inputFileName).delete()
        }
        if (removesFinished) {
            forwarder.onDelete(DownloadStatusInfo().apply { status = 5 })
        }
    }

    /**
     * Null until the downloader knows the download (before the first start, after a delete of a
     * finished one). Progress is a percentage, as in the reports.
     */
    override fun queryDownloadInfo(): DownloadStatusInfo? {
        val data = DownloadController.queryDownloadInfo(config.context, config.url, config.filePath) ?: return null
        return DownloadStatusInfo().apply {
            taskId = id
            url = config.url
            status = data.downLoadStatus
            currentUrl = data.urlKey
            filePath = DownloadHelper.resolveFilePath(config.context, config.filePath)
            fileName = data.inputFileName
            downloadedSize = data.downloadedSize
            totalSize = data.totalSize
            progress = if (data.totalSize > 0) (data.downloadedSize * 100.0 / data.totalSize).toFloat() else 0f
            lastStatusInfo?.takeIf { status == 1 }?.let {
                errorCode = it.errorCode
                errorMsg = it.errorMsg
            }
        }
    }

    override fun setThrottleNetSpeed(throttleNetSpeed: Long) {
        config.throttleNetSpeed = throttleNetSpeed
        DownloadController.setThrottleNetSpeed(config.context, config.url, config.filePath, throttleNetSpeed)
    }

    override fun subscribe(downloadListener: IDownloadListener) {
        listener = downloadListener
    }

    override fun unSubscribe() {
        listener = null
    }

    override fun setOnlyWifi(onlyWifi: Boolean) {
        config.onlyWifi = onlyWifi
        DownloadController.setOnlyWifi(config.context, config.url, config.filePath, onlyWifi)
    }

    private companion object {
        val COUNT = AtomicInteger()
    }
}
