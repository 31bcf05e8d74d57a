/*
 * Shared helpers for the controller and the service: they resolve the save path, map a url and
 * path to the downloader's task id, convert library DownloadInfo into the SDK's DownloadData, and
 * send download status events through MonitorManager. resolveFilePath sets the path a url is keyed
 * under: the given path, else the app's external download directory, else an empty string, which
 * callers treat as not found.
 */
package com.bytedance.ttgame.module.download

import android.content.Context
import com.bytedance.melbevia.module.download.api.DownloadData
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig
import com.bytedance.ttgame.sdk.module.core.internal.monitor.MonitorManager
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.model.DownloadInfo
import org.json.JSONObject
import timber.log.Timber

object DownloadHelper {

    // Maps the downloader library's status codes to the SDK's status codes; unknown codes pass through
    private fun Int.toDownloadStatus() = when (this) {
        -4 -> 5
        -3 -> 2
        -2 -> 4
        -1 -> 3
        // Example: library -3 becomes 2, and an unlisted code such as 1 stays 1.
        3 -> 0
        4 -> 1
        5 -> 6
        7 -> 7
        else -> this
    }

    /**
     * Returns null when getExternalFilesDir gives null; if the directory is missing, it tries to
     * create it and returns the path either way.
     */
    fun getDownloadDir(ctx: Context): String? {
        return ctx.getExternalFilesDir("download")?.apply {
            if (!exists()) {
                try {
                    // mkdir's boolean result is not checked; only a thrown exception is logged.
                    mkdir()
                } catch (e: Exception) {
                    Timber.tag("Download_Module").e(e)
                }
            }
        }?.absolutePath
    }

    fun getDownloadId(ctx: Context, url: String, filePath: String): Int {
        return Downloader.getInstance(ctx).getDownloadId(url, filePath)
    }

    /**
     * The downloader's id of a url under the resolved path, or 0 when no path can be resolved.
     */
    fun findDownloadId(context: Context?, url: String, filePath: String?): Int {
        val mSavePath = resolveFilePath(context, filePath)
        if (mSavePath.isEmpty()) return 0
        return getDownloadId(ctx = context!!, url = url, filePath = mSavePath)
    }

    fun resolveFilePath(context: Context?, filePath: String?): String {
        // A null context yields "", so callers that check for a non-empty path may then assert the
        // context non-null.
        if (context == null) return ""
        return if (!filePath.isNullOrEmpty()) {
            filePath
        } else {
            val defaultDir = getDownloadDir(context)
            if (!defaultDir.isNullOrEmpty()) {
                defaultDir
            } else {
                ""
            }
        }
    }

    /**
     * The fields are passed in this order: url, mapped status, name, downloaded bytes, total
     * bytes.
     */
    fun toDownloadData(info: DownloadInfo) = DownloadData(
            info.connectionUrl, info.status.toDownloadStatus(),
            info.name, info.curBytes, info.totalBytes
    )

    fun reportDownloadStatus(status: Int, url: String, errCode: Int?, errMsg: String?) {
        val categoryJson = JSONObject()
                .put("status", status)
        val metricJson = JSONObject().apply {
            put("url", url)
            put("sdk_open_id", GameSdkConfig.getUniqueId())
            // Error code and message are added only for status 1; the success report (status 0)
            // carries just the url and the unique id.
            if (status == 1) {
                put("error_code", errCode)
                put("error_msg", errMsg)
            }
        }
        // The metrics are nested under an "extra" key, and only the status goes in the category
        // object.
        val extraJson = JSONObject().put("extra", metricJson)
        MonitorManager.monitorEvent("gsdk_download_status_all", categoryJson, null, extraJson)
    }

    fun reportInitialStatus(url: String) {
        reportDownloadStatus(0, url, null, null)
    }

}
