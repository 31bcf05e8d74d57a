/*
 * Mutable status record for one download task, passed to each IDownloadListener callback. Its
 * nullable strings start out empty rather than null.
 */
package com.bytedance.melbevia.module.download.api

/**
 * 下载状态信息
 */
class DownloadStatusInfo {
    var taskId: String = ""
    var url: String? = ""
    var status: Int = 0
    var progress: Float = 0f
    var currentUrl: String? = ""
    var filePath: String? = ""
    var fileName: String? = ""
    var errorMsg: String? = ""
    var errorCode: Int = 0
    var downloadedSize: Long = 0
    var totalSize: Long = 0
    var extraErrorCode: Int = 0
    var extraErrorMsg: String? = ""
    //下载速度
    var downloadSpeed: Long = 0

    /**
     * Puts one field on each line and leaves out taskId. A field set to null prints as the text
     * null.
     */
    override fun toString(): String {
        return "url=$url\n" +
                "status=$status\n" +
                "progress=$progress\n" +
                "currentUrl=$currentUrl\n" +
                "filePath=$filePath\n" +
                "fileName=$fileName\n" +
                "errorMsg=$errorMsg\n" +
                "errorCode=$errorCode\n" +
                "downloadedSize=$downloadedSize\n" +
                "totalSize=$totalSize\n" +
                "extraErrorCode=$extraErrorCode\n" +
                "extraErrorMsg=$extraErrorMsg\n" +
                "downloadSpeed=$downloadSpeed"
    }
}
