/*
 * Describes one file download through a builder. Builder starts from a context and a URL, its
 * chainable setters fill optional settings, and build() hands the builder to the private
 * constructor, which copies each current value into a field of the new config. After that the
 * config's fields can be reassigned without touching the builder. The URL list is passed by
 * reference, so the config and the builder hold the same list object.
 */
package com.bytedance.melbevia.module.download.api

import android.content.Context

class DownloadConfig private constructor(builder: Builder) {
    /**
     * Holds the application context rather than the one passed in, so a config kept beyond an
     * Activity's life does not keep that Activity reachable.
     */
    var context: Context = builder.context.applicationContext
    var url: String = builder.url
    var fileName: String? = builder.mFileName
    var filePath: String? = builder.mFilePath
    var md5Value: String? = builder.mMD5Value
    var urlList: List<String>? = builder.mUrlList
    var expectFileLength: Long = builder.mExpectFileLength
    var preCheckFileLength: Boolean = builder.mPreCheckFileLength
    var onlyWifi: Boolean = builder.mOnlyWifi
    var throttleNetSpeed: Long = builder.mThrottleNetSpeed
    var taskKey: String? = builder.mTaskKey
    var retryCount: Int = builder.mRetryCount //重试次数
    var autoResume: Boolean = builder.mAutoResume //是否自动断点续传

    /**
     * Only the context and URL are required. Every other setting has a default: null for names,
     * paths, MD5, URL list and task key; 0 for lengths and speed; false for flags; 3 retries.
     */
    class Builder(val context: Context, val url: String) {
        var mFileName: String? = null
            /**
             * Each m-prefixed property can be read from outside but set only through its setter
             * method, which returns the builder, e.g. Builder(ctx,
             * url).setFileName("a.apk").setRetryCount(5).build().
             */
            private set
        var mFilePath: String? = null
            private set
        var mMD5Value: String? = null
            private set
        var mUrlList: List<String>? = null
            private set
        var mExpectFileLength: Long = 0
            private set
        var mOnlyWifi: Boolean = false
            private set
        var mThrottleNetSpeed: Long = 0
            private set
        var mTaskKey: String? = null
            private set
        var mPreCheckFileLength: Boolean = false
            private set
        var mRetryCount: Int = 3  //默认重试3次
            private set
        var mAutoResume: Boolean = false //默认不开启自动断点续传
            private set

        fun setTaskKey(taskKey: String?): Builder {
            mTaskKey = taskKey
            return this
        }

        fun setFileName(fileName: String?): Builder {
            mFileName = fileName
            return this
        }

        fun setMD5(md5Value: String?): Builder {
            mMD5Value = md5Value
            return this
        }

        fun setFilePath(filePath: String?): Builder {
            mFilePath = filePath
            return this
        }

        fun setUrlList(urlList: List<String>?): Builder {
            mUrlList = urlList;
            return this
        }

        fun setExpectFileLength(expectFileLength: Long): Builder {
            mExpectFileLength = expectFileLength;
            return this
        }

        fun setOnlyWifi(onlyWifi: Boolean): Builder {
            mOnlyWifi = onlyWifi;
            return this
        }

        fun setThrottleNetSpeed(throttleNetSpeed: Long): Builder {
            mThrottleNetSpeed = throttleNetSpeed
            return this
        }

        fun setPreCheckFileLength(preCheckFileLength: Boolean): Builder {
            mPreCheckFileLength = preCheckFileLength;
            return this
        }

        //设置重试次数
        fun setRetryCount(retryCount: Int): Builder {
            mRetryCount = retryCount
            return this
        }

        //设置是否开启自动断点续传流程
        fun setAutoResume(autoResume: Boolean): Builder {
            mAutoResume = autoResume
            return this
        }

        /**
         * Each call makes a fresh config from the builder's current values, so one builder can be
         * changed and built again; configs built from it share its URL list object.
         */
        fun build(): DownloadConfig {
            return DownloadConfig(this)
        }
    }
}
