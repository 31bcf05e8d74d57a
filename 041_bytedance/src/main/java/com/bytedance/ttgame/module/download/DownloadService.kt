package com.bytedance.ttgame.module.download

import android.content.Context
import com.bytedance.melbevia.module.download.api.DownloadConfig
import com.bytedance.melbevia.module.download.api.DownloadData
import com.bytedance.melbevia.module.download.api.IDownloadListener
import com.bytedance.melbevia.module.download.api.IDownloadService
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
    override fun startDownload(configInfo: DownloadConfig, callback: IDownloadListener?)  {
        mContext = configInfo.context
        mFilePath = configInfo.filePath
        mCallback = callback
        DownloadController.startDownload(mContext, mMaxTaskCount, configInfo, callback)
    }

    override fun pauseDownload(url: String) {
        DownloadController.pauseDownload(mContext, url, mFilePath, mCallback)
    }

    override fun resumeDownload(url: String) {
        DownloadController.resumeDownload(mContext, url, mFilePath, mCallback)
    }

    override fun deleteDownload(url: String) {
        DownloadController.deleteDownload(mContext, url, mFilePath, mCallback)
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

}
