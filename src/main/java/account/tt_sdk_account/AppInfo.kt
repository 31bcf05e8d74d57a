/*
 * Exposes app and device identifiers, language, version and channel strings as nullable values,
 * while region and the worker Looper are non-null.
 */
package account.tt_sdk_account

import android.os.Looper

interface AppInfo {
    fun getUserId(): String?
    fun getAppId(): String?
    fun getInstallId(): String?
    fun getDeviceId(): String?
    fun getLang(): String?
    fun getAppName(): String?
    fun getAppVersion(): String?
    fun getSDKVersion(): String?
    fun getChannel(): String?
    fun getRegion(): String
    fun getWorkerLooper(): Looper
}
