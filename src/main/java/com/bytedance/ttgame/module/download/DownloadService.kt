package com.bytedance.ttgame.module.download

import android.content.Context
import com.bytedance.melbevia.module.download.api.DownloadConfig
import com.bytedance.melbevia.module.download.api.DownloadData
import com.bytedance.melbevia.module.download.api.DownloadMultiConfig
import com.bytedance.melbevia.module.download.api.IDownloadListener
import com.bytedance.melbevia.module.download.api.IDownloadMultiTask
import com.bytedance.melbevia.module.download.api.IDownloadService
import com.bytedance.melbevia.module.download.api.IDownloadTask
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.sdk.module.core.internal.monitor.MonitorManager
import java.util.concurrent.atomic.AtomicInteger

class DownloadService : IDownloadService {

    private var mCallback: IDownloadListener? = null
    private var mContext: Context? = null
    private var mFilePath: String? = null
    /**
     * Cap on tasks this service may start at once, default 5. The controller reads it on each
     * start, so a new value only affects later starts.
     */
    private val mMaxTaskCount: AtomicInteger by lazy {
        AtomicInteger(5)
    }


    /**
     * The context and path from the latest start are reused by pause, resume, delete and query.
     * Before any start both are null, so those calls report an error or return null.
     */
    override fun startDownload(configInfo: DownloadConfig, callback: IDownloadListener?): Int {
        mContext = configInfo.context
        mFilePath = configInfo.filePath
        mCallback = callback
        DownloadController.startDownload(mContext, mMaxTaskCount, configInfo, callback)
        return DownloadHelper.findDownloadId(mContext, configInfo.url, mFilePath)
    }

    override fun pauseDownload(url: String): Int {
        DownloadController.pauseDownload(mContext, url, mFilePath, mCallback)
        return DownloadHelper.findDownloadId(mContext, url, mFilePath)
    }

    override fun resumeDownload(url: String): Int {
        DownloadController.resumeDownload(mContext, url, mFilePath, mCallback)
        return DownloadHelper.findDownloadId(mContext, url, mFilePath)
    }

    override fun deleteDownload(url: String): Int {
        DownloadController.deleteDownload(mContext, url, mFilePath, mCallback)
        return DownloadHelper.findDownloadId(mContext, url, mFilePath)
    }

    override fun queryDownloadInfo(url: String): DownloadData? {
        return DownloadController.queryDownloadInfo(mContext, url, mFilePath)
    }

    /**
     * The value is stored as given and the call always returns true. Zero or a negative value
     * makes every later start fail the cap check.
     */
    override fun setDownlodingTaskCountMax(maxTaskCount: Int): Boolean {
        mMaxTaskCount.set(maxTaskCount)
        return true
    }

    override fun getDownlodingTaskCountMax(): Int {
        return mMaxTaskCount.get()
    }

    /**
     * Like pause, resume and delete, this finds the download by url and the path of the latest
     * start; the limit (bytes a second, 0 for none) holds from the next bytes read.
     */
    override fun setThrottleNetSpeed(url: String, throttleNetSpeed: Long) {
        DownloadController.setThrottleNetSpeed(mContext, url, mFilePath, throttleNetSpeed)
    }

    /**
     * From the module's init: download status reports (DownloadHelper) go to the event reporter
     * from then on.
     */
    fun initDownloadMonitor(context: Context, eventReporter: IMainInternalService?) {
        MonitorManager.init(eventReporter)
    }

    /**
     * A task keeps its own config, context and listener, so tasks do not share the latest-start
     * state above.
     */
    override fun obtainDownloadTask(downloadConfig: DownloadConfig): IDownloadTask {
        return DownloadTask(this, downloadConfig)
    }

    override fun obtainDownloadMultiTask(downloadMultiConfig: DownloadMultiConfig): IDownloadMultiTask {
        return DownloadMultiTask(this, downloadMultiConfig)
    }

}
