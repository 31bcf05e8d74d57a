package com.bytedance.ttgame.module.download

import com.bytedance.melbevia.module.download.api.DownloadMultiConfig
import com.bytedance.melbevia.module.download.api.DownloadMultiStatusInfo
import com.bytedance.melbevia.module.download.api.DownloadStatusInfo
import com.bytedance.melbevia.module.download.api.IDownloadListener
import com.bytedance.melbevia.module.download.api.IDownloadMultiListener
import com.bytedance.melbevia.module.download.api.IDownloadMultiTask
import java.util.concurrent.atomic.AtomicInteger

/**
 * Several downloads run as one: each config is a DownloadTask, every call goes to each of them,
 * and their reports go to the per-file listener (subscribe) and, added up, to the multi listener
 * (subscribeMulti). Its id is "multi-<n>", n counting the multi tasks obtained. Statuses are
 * the single task's: 2 running, 4 paused, 0 done, 1 failed, 5 deleted.
 */
class DownloadMultiTask(
        service: DownloadService,
        private val config: DownloadMultiConfig
) : IDownloadMultiTask {

    override val id: String = "multi-" + COUNT.incrementAndGet()

    private val tasks = config.configList.map { DownloadTask(service, it) }

    @Volatile
    private var fileListener: IDownloadListener? = null

    @Volatile
    private var multiListener: IDownloadMultiListener? = null

    private val taskListener = object : IDownloadListener {
        override fun onStart(statusInfo: DownloadStatusInfo) {
            fileListener?.onStart(statusInfo)
            report(statusInfo)
        }

        override fun onPause(statusInfo: DownloadStatusInfo) {
            fileListener?.onPause(statusInfo)
            report(statusInfo)
        }

        override fun onDelete(statusInfo: DownloadStatusInfo) {
            fileListener?.onDelete(statusInfo)
            report(statusInfo)
        }

        override fun onProgress(statusInfo: DownloadStatusInfo) {
            fileListener?.onProgress(statusInfo)
            report(statusInfo)
        }

        override fun onSuccess(statusInfo: DownloadStatusInfo) {
            fileListener?.onSuccess(statusInfo)
            report(statusInfo)
        }

        override fun onFailed(statusInfo: DownloadStatusInfo) {
            fileListener?.onFailed(statusInfo)
            report(statusInfo)
        }
    }

    @Volatile
    private var lastStatus = -1

    @Volatile
    private var deleted = false

    init {
        tasks.forEach { it.subscribe(taskListener) }
    }

    /**
     * Tells the multi listener when the total status changes, and of progress while running.
     */
    @Synchronized
    private fun report(statusInfo: DownloadStatusInfo) {
        val info = queryDownloadInfo()
        if (statusInfo.status == 2 && lastStatus == -1 && info.status != 2) {
            // the run's first report, of a file's start, came after the files ended: it still starts first
            lastStatus = 2
            multiListener?.onMultiStart(queryDownloadInfo().apply { status = 2 })
        }
        val changed = info.status != lastStatus
        lastStatus = info.status
        val listener = multiListener ?: return
        when {
            info.status == 2 && changed -> listener.onMultiStart(info)
            info.status == 2 -> listener.onMultiProgress(info)
            info.status == 0 && changed -> listener.onMultiSuccess(info)
            info.status == 1 && changed -> listener.onMultiFailed(info)
            info.status == 4 && changed -> listener.onMultiPause(info)
            info.status == 5 && changed -> listener.onMultiDelete(info)
        }
    }

    override fun start() {
        deleted = false
        lastStatus = -1
        tasks.forEach { it.start() }
    }

    override fun pause() {
        tasks.forEach { it.pause() }
    }

    override fun delete(deleteFile: Boolean) {
        deleted = true
        tasks.forEach { it.delete(deleteFile) }
    }

    override fun setThrottleNetSpeed(throttleNetSpeed: Long) {
        tasks.forEach { it.setThrottleNetSpeed(throttleNetSpeed) }
    }

    override fun setOnlyWifi(onlyWifi: Boolean) {
        tasks.forEach { it.setOnlyWifi(onlyWifi) }
    }

    override fun subscribe(downloadListener: IDownloadListener) {
        fileListener = downloadListener
    }

    override fun unSubscribe() {
        fileListener = null
    }

    /**
     * The totals of the files, from what the downloader holds: running while any runs, then
     * paused while any is paused, failed while any failed, done when all are done; deleted once
     * delete was called.
     */
    override fun queryDownloadInfo(): DownloadMultiStatusInfo {
        val infos = tasks.map { it.queryDownloadInfo() }
        val statuses = infos.map { it?.status ?: -1 }
        return DownloadMultiStatusInfo().apply {
            showNotification = config.showNotification
            notificationName = config.notificationName
            status = when {
                deleted -> 5
                statuses.any { it == 2 } -> 2
                statuses.any { it == 4 } -> 4
                statuses.any { it == 1 } -> 1
                statuses.isNotEmpty() && statuses.all { it == 0 } -> 0
                else -> -1
            }
            downloadedSize = infos.sumOf { it?.downloadedSize ?: 0L }
            totalSize = infos.sumOf { it?.totalSize ?: 0L }
            progress = if (totalSize > 0) (downloadedSize * 100.0 / totalSize).toFloat() else 0f
            downloadedFilesCount = statuses.count { it == 0 }
            totalFilesCount = tasks.size
            failedStatusInfo = tasks.map { it.lastStatusInfo }.firstOrNull { it?.status == 1 || it?.status == 7 }
        }
    }

    override fun subscribeMulti(downloadMultiListener: IDownloadMultiListener) {
        multiListener = downloadMultiListener
    }

    override fun unSubscribeMulti() {
        multiListener = null
    }

    private companion object {
        val COUNT = AtomicInteger()
    }
}
