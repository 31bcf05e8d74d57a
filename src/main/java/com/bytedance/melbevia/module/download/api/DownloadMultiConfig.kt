/*
 * Groups several DownloadConfig objects into one batch with notification and auto-resume settings.
 * Builder takes the list, its chainable setters fill the flags, and build() copies them into the
 * private constructor. The list is kept as given, and an empty one is not rejected here.
 */
package com.bytedance.melbevia.module.download.api

class DownloadMultiConfig private constructor(builder: Builder) {
    var configList: List<DownloadConfig> = builder.configList
    var showNotification: Boolean = builder.showNotification // 是否显示通知
    var notificationName: String = builder.notificationName // 下载时通知栏展示的文件名称，并非实际的文件名
    var autoResume: Boolean = builder.autoResume

    class Builder(val configList: List<DownloadConfig>) {
        var showNotification: Boolean = false
            private set
        var notificationName: String = ""
            private set
        var autoResume: Boolean = false
            private set

        fun setShowNotification(showNotification: Boolean): Builder {
            this.showNotification = showNotification
            return this
        }

        fun setNotificationName(notificationName: String): Builder {
            this.notificationName = notificationName
            return this
        }

        // The same setters under the names the download bridge calls; autoResume is its own.
        fun showNotification(showNotification: Boolean): Builder = setShowNotification(showNotification)

        /**
         * Both the setX and the short setter names write the same field, so whichever is called
         * last decides the value.
         */
        fun notificationName(notificationName: String): Builder = setNotificationName(notificationName)

        /**
         * This batch flag is stored apart from each DownloadConfig's own autoResume; this class
         * does not combine the two.
         */
        fun autoResume(autoResume: Boolean): Builder {
            this.autoResume = autoResume
            return this
        }

        fun build(): DownloadMultiConfig {
            return DownloadMultiConfig(this)
        }
    }
}
