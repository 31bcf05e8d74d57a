/*
 * Logs each message through Timber and also sends it, as a JSON record, to the monitoring services
 * found through ModuleManager. Both steps run synchronously in the caller's thread. The format
 * overloads build the text with String.format and delegate to the plain overload of the same
 * level. debug and warn are aliases for d and w.
 */
package account.tt_sdk_account

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService

import org.json.JSONObject

import timber.log.Timber

object SdkLogger {
    @JvmStatic
    fun v(tag: String, msg: String) {
        Timber.tag(tag).v(msg)
        reportMonitor("VERBOSE", tag, msg)
    }

    @JvmStatic
    fun v(tag: String, format: String, vararg args: Any?) {
        // A format string that does not match its arguments throws from String.format before
        // anything is logged or reported.
        v(tag, String.format(format, *args))
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        Timber.tag(tag).d(msg)
        reportMonitor("DEBUG", tag, msg)
    }

    @JvmStatic
    fun d(tag: String, format: String, vararg args: Any?) {
        d(tag, String.format(format, *args))
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Timber.tag(tag).i(msg)
        reportMonitor("INFO", tag, msg)
    }

    @JvmStatic
    fun i(tag: String, format: String, vararg args: Any?) {
        i(tag, String.format(format, *args))
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        Timber.tag(tag).w(msg)
        reportMonitor("WARN", tag, msg)
    }

    @JvmStatic
    fun w(tag: String, format: String, vararg args: Any?) {
        w(tag, String.format(format, *args))
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Timber.tag(tag).e(msg)
        reportMonitor("ERROR", tag, msg)
    }

    @JvmStatic
    fun e(tag: String, format: String, vararg args: Any?) {
        e(tag, String.format(format, *args))
    }

    @JvmStatic
    fun debug(tag: String, msg: String) {
        d(tag, msg)
    }

    @JvmStatic
    fun debug(tag: String, format: String, vararg args: Any?) {
        d(tag, format, *args)
    }

    @JvmStatic
    fun warn(tag: String, msg: String) {
        w(tag, msg)
    }

    /**
     * putOpt skips null values, so a null tag or message leaves that key out of the record. The
     * module field is fixed. IMainInternalService must be registered, since it is dereferenced
     * with !!. ISdkMonitorLogService is optional, and when it is present it receives the same JSON
     * object under the same event name.
     */
    private fun reportMonitor(logType: String?, tag: String?, message: String?) {
        val json = JSONObject()
        json.putOpt("logType", logType)
        json.putOpt("module", "gsdk_login")
        json.putOpt("tag", tag)
        json.putOpt("message", message)
        (ModuleManager.getService(IMainInternalService::class.java))!!.monitorCommonLog("game_debug_monitor", json)
        (ModuleManager.getService(ISdkMonitorLogService::class.java))?.monitorCommonLog("game_debug_monitor", json)
    }
}
