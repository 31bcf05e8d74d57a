/*
 * Starts, pauses, resumes, cancels and queries downloads through the socialbase Downloader, and
 * turns its callbacks into DownloadStatusInfo updates for an IDownloadListener. startDownload
 * picks a save path (the config's path, else the app's default download directory). It rejects a
 * url already downloading, or at library status -2, under that path, and rejects starts once
 * runningTaskCount reaches the caller's limit. The shared count rises for each accepted start and
 * falls, never below 0, on cancel, success or failure callbacks. The other operations find a task
 * through DownloadHelper's path and id lookup, so they match only when given the same url and path
 * used at start.
 */
package com.bytedance.ttgame.module.download

import android.content.Context
import com.bytedance.melbevia.module.download.api.DownloadConfig
import com.bytedance.melbevia.module.download.api.DownloadData
import com.bytedance.melbevia.module.download.api.DownloadStatusInfo
import com.bytedance.melbevia.module.download.api.IDownloadListener
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import java.util.concurrent.atomic.AtomicInteger

object DownloadController {

    /**
     * Counts starts that were accepted and not yet ended by a cancel, success or failure callback;
     * a pause leaves it unchanged, and callers outside can read or overwrite it through the
     * accessors at the end.
     */
    private var runningTaskCount: Int = 0

    fun startDownload(
            context: Context?,
            maxTaskCount: AtomicInteger,
            configInfo: DownloadConfig,
            listener: IDownloadListener?
    ) {
        // One status object is reused by every callback of this task, so the listener gets the
        // same instance each time, with fields left from earlier events unless a callback resets
        // them.
        val downloadResult = DownloadStatusInfo()

        val finalSavePath: String
        // A null or empty filePath falls through to the app's default download directory.
        if (configInfo.filePath?.isNotEmpty() == true) {
            finalSavePath = configInfo.filePath!!
        } else {
            val mSavePath = DownloadHelper.getDownloadDir(configInfo.context)
            // With no directory, status 1 is reported and the method returns before it touches the
            // downloader or the task count.
            if (mSavePath == null || mSavePath.isEmpty()) {
                downloadResult.status = 1
                downloadResult.progress = 0f
                downloadResult.currentUrl = configInfo.url
                downloadResult.errorMsg = "无法获取存储路径"
                listener?.onFailed(downloadResult)
                return
            } else {
                finalSavePath = mSavePath
            }
        }

        // The url and final path are the same key that later pause, resume, delete and query calls
        // use to find this task.
        val downloadInfo: DownloadInfo? = Downloader.getInstance(configInfo.context).getDownloadInfo(configInfo.url, finalSavePath)
        if (downloadInfo != null && (downloadInfo.isDownloadingStatus || downloadInfo.status == -2)) {
            downloadResult.status = if (downloadInfo.isDownloadingStatus) 0 else if (downloadInfo.status == -2) 4 else 1
            // Example: 250 of 1000 bytes gives 250 / 1000 * 100 = 25.0.
            downloadResult.progress = (downloadInfo.curBytes * 1.0 / downloadInfo.totalBytes * 1.0 * 100).toFloat()
            downloadResult.currentUrl = downloadInfo.connectionUrl
            downloadResult.errorMsg = "下载任务已存在"
            listener?.onFailed(downloadResult)
            return
        }

        // The limit is read at call time, so a new maximum applies only to later starts; with a
        // limit of 5 and 5 counted tasks, the sixth start fails with status 1.
        if (runningTaskCount >= maxTaskCount.get()) {
            downloadResult.status = 1
            downloadResult.progress = 0f
            downloadResult.currentUrl = configInfo.url
            downloadResult.errorMsg = "超过最大下载任务数量"
            listener?.onFailed(downloadResult)
            return
        }
        // The count is raised only after all three rejection checks, so rejected starts never
        // count.
        runningTaskCount++
        val downloadTask = Downloader.with(configInfo.context).apply {
            url(configInfo.url)
            // Backup urls are set only for a non-empty list.
            if (configInfo.urlList?.isNotEmpty() == true)  {
                configInfo.urlList?.let {
                    backUpUrls(it)
                }
            }
            name(
                if (configInfo.fileName?.isNotEmpty() == true) {
                    configInfo.fileName!!
                } else {
                    "file_name${System.currentTimeMillis()}"
                }
            )
            if (configInfo.md5Value?.isNotEmpty() == true) {
                md5(configInfo.md5Value!!)
            }
            savePath(finalSavePath)
            // Progress callbacks are spaced at least 1000 ms apart, and the task gets 3 retries.
            minProgressTimeMsInterval(1000)
            retryCount(3)
            throttleNetSpeed(configInfo.throttleNetSpeed)
            onlyWifi(configInfo.onlyWifi)
            mainThreadListener(object : AbsDownloadListener() {
                override fun onStart(entity: DownloadInfo) {
                    super.onStart(entity)
                    // A (re)start sets status 2 and clears any error message left from an earlier
                    // failure.
                    downloadResult.status = 2
                    downloadResult.currentUrl = entity.connectionUrl
                    downloadResult.filePath = entity.savePath
                    downloadResult.errorMsg = null
                    listener?.onStart(downloadResult)
                }

                override fun onProgress(downloadInfo: DownloadInfo) {
                    super.onProgress(downloadInfo)
                    // Same percentage formula as the existing-task check above; the byte counts
                    // are copied as well.
                    downloadResult.progress = (downloadInfo.curBytes * 1.0 / downloadInfo.totalBytes * 1.0 * 100).toFloat()
                    downloadResult.downloadedSize = downloadInfo.curBytes
                    downloadResult.totalSize = downloadInfo.totalBytes
                    listener?.onProgress(downloadResult)
                }

                override fun onPause(downloadInfo: DownloadInfo?) {
                    super.onPause(downloadInfo)
                    // A pause keeps the task in runningTaskCount, so paused tasks still count
                    // toward the limit.
                    downloadResult.status = 4
                    listener?.onPause(downloadResult)
                }

                override fun onCanceled(downloadInfo: DownloadInfo?) {
                    super.onCanceled(downloadInfo)
                    // The guard keeps the count at or above 0, for example after
                    // setRunningTaskCount(0) while tasks are still running.
                    if (runningTaskCount > 0) {
                        runningTaskCount--
                    }
                    downloadResult.status = 5
                    // A cancel is reported through onDelete with status 5.
                    listener?.onDelete(downloadResult)
                }

                override fun onSuccessed(downloadInfo: DownloadInfo) {
                    super.onSuccessed(downloadInfo)
                    if (runningTaskCount > 0) {
                        runningTaskCount--
                    }
                    downloadResult.status = 0
                    downloadResult.progress = 100f
                    downloadResult.downloadedSize = downloadInfo.curBytes
                    downloadResult.totalSize = downloadInfo.totalBytes
                    listener?.onSuccess(downloadResult)

                    // The success event is sent to the monitor after the listener has been told.
                    DownloadHelper.reportInitialStatus(downloadInfo.connectionUrl)
                }

                override fun onFailed(downloadInfo: DownloadInfo, e: BaseException) {
                    super.onFailed(downloadInfo, e)
                    if (runningTaskCount > 0) {
                        runningTaskCount--
                    }

                    // The failure is reported to the monitor with the library's error code and
                    // message before the listener is called.
                    DownloadHelper.reportDownloadStatus(1, downloadInfo.connectionUrl, e.errorCode, e.errorMessage)

                    downloadResult.status = 1
                    downloadResult.progress = 0f
                    downloadResult.errorMsg = "ErrorCode:${e.errorCode}--ErrorMsg:${e.errorMessage}"
                    downloadResult.errorCode = e.errorCode
                    // Error code 1006 is reported as status 7, and every other failure as status
                    // 1. Both go through onFailed.
                    if (e.errorCode == 1006) {
                        downloadResult.status = 7
                        listener?.onFailed(downloadResult)
                    } else {
                        listener?.onFailed(downloadResult)
                    }
                }
            })
        }.download()

        // The built task is passed to forceDownloadIngoreRecommendSize on the Downloader instance
        // for the context argument.
        Downloader.getInstance(context).forceDownloadIngoreRecommendSize(downloadTask)
    }



    fun pauseDownload(context: Context?, url: String, filePath: String?, listener: IDownloadListener?) {
        val mSavePath = DownloadHelper.resolveFilePath(context, filePath)
        // With no path, pause reports through onPause with status 1 instead of onFailed.
        if (mSavePath.isEmpty()) {
            val downloadResult = DownloadStatusInfo()
            downloadResult.status = 1
            listener?.onPause(downloadResult)
            return
        }

        // The non-null assertion holds here because resolveFilePath returns an empty string for a
        // null context, and that case has already returned.
        val downloadId = DownloadHelper.getDownloadId(ctx = context!!, url = url, filePath = mSavePath)
        // A successful pause reaches the listener only through the task's onPause callback
        // registered at start; this call's listener is used only for the empty-path case.
        Downloader.getInstance(context).pause(downloadId)
    }

    fun resumeDownload(context: Context?, url: String, filePath: String?, listener: IDownloadListener?) {
        val mSavePath = DownloadHelper.resolveFilePath(context, filePath)
        val downloadResult = DownloadStatusInfo()
        // Status 3 is set before any check, so both failure paths below report 3.
        downloadResult.status = 3
        if (mSavePath.isEmpty()) {
            downloadResult.errorMsg = "无法获取存储路径"
            listener?.onFailed(downloadResult)
            return
        }

        val downloadId = DownloadHelper.getDownloadId(ctx = context!!, url = url, filePath = mSavePath)
        // The task is resumed only when the downloader says this id can resume; otherwise the
        // listener gets onFailed.
        if (!Downloader.getInstance(context).canResume(downloadId)) {
            downloadResult.errorMsg = "无可恢复的下载任务"
            listener?.onFailed(downloadResult)
            return
        }
        Downloader.getInstance(context).resume(downloadId)
    }

    fun deleteDownload(context: Context?, url: String, filePath: String?, listener: IDownloadListener?) {
        val downloadResult = DownloadStatusInfo()
        // Status 6 stays set unless the check after cancel finds library status -3.
        downloadResult.status = 6
        val mSavePath = DownloadHelper.resolveFilePath(context, filePath)
        if (mSavePath.isEmpty()) {
            downloadResult.errorMsg = "文件路径未找到！"
            listener?.onDelete(downloadResult)
            return
        }
        val downloadId = DownloadHelper.getDownloadId(ctx = context!!, url = url, filePath = mSavePath)
        Downloader.getInstance(context).cancel(downloadId)
        // Status is read after cancel: -3 reports status 5, 0 reports status 6 with a message, and
        // any other status reports nothing here.
        if (Downloader.getInstance(context).getStatus(downloadId) == -3) {
            downloadResult.status = 5
            listener?.onDelete(downloadResult)
        } else if (Downloader.getInstance(context).getStatus(downloadId) == 0) {
            downloadResult.errorMsg = "任务已删除"
            listener?.onDelete(downloadResult)
        }
    }

    fun queryDownloadInfo(context: Context?, url: String, filePath: String?): DownloadData? {
        val mSavePath = DownloadHelper.resolveFilePath(context, filePath)
        // Returns null when no path resolves, and also when the downloader has no info for the id.
        if (mSavePath.isEmpty()) return null
        val downloadId = DownloadHelper.getDownloadId(ctx = context!!, url = url, filePath = mSavePath)
        val downloadInfo = Downloader.getInstance(context).getDownloadInfo(downloadId)
        return downloadInfo?.let { DownloadHelper.toDownloadData(it) }
    }

    /**
     * Bytes a second (0 for no limit), from the next bytes the running transfer reads; a url with
     * no download does nothing.
     */
    fun setThrottleNetSpeed(context: Context?, url: String, filePath: String?, throttleNetSpeed: Long) {
        val downloadId = DownloadHelper.findDownloadId(context, url, filePath)
        // An id of 0 means no path resolved, so nothing is sent to the downloader.
        if (downloadId == 0) return
        Downloader.getInstance(context).setThrottleNetSpeed(downloadId, throttleNetSpeed)
    }

    /**
     * Checked when the transfer (re)starts: off Wi-Fi it then fails with ErrorCode.ERROR_ONLY_WIFI.
     */
    fun setOnlyWifi(context: Context?, url: String, filePath: String?, onlyWifi: Boolean) {
        val downloadId = DownloadHelper.findDownloadId(context, url, filePath)
        if (downloadId == 0) return
        Downloader.getInstance(context).setOnlyWifi(downloadId, onlyWifi)
    }

    fun getRunningTaskCount(): Int {
        return runningTaskCount
    }

    /**
     * Overwrites the count directly, without checking it against running tasks or the limit.
     */
    fun setRunningTaskCount(count: Int) {
        runningTaskCount = count
    }
}
