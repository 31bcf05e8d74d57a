/*
 * Mutable batch progress snapshot whose fields start at zero, false or null until a reporter
 * assigns them.
 */
package com.bytedance.melbevia.module.download.api

class DownloadMultiStatusInfo {

    var showNotification = false
    var notificationName = ""
    var status = 0
    var progress = 0f
    var downloadedSize: Long = 0
    var totalSize: Long = 0
    var downloadedFilesCount = 0
    var totalFilesCount = 0
    var downloadSpeed: Long = 0
    /**
     * Holds one file's status and stays null unless set.
     */
    var failedStatusInfo: DownloadStatusInfo? = null

    /**
     * Leaves out showNotification and notificationName. Prints null when failedStatusInfo is
     * unset, or else its own multi-line text.
     */
    override fun toString(): String {
        return "status=$status\n" +
                "progress=$progress\n" +
                "downloadedSize=$downloadedSize\n" +
                "totalSize=$totalSize\n" +
                "downloadedFilesCount=$downloadedFilesCount\n" +
                "totalFilesCount=$totalFilesCount\n" +
                "downloadSpeed=$downloadSpeed\n" +
                "failedStatusInfo：\n$failedStatusInfo"
    }
}
