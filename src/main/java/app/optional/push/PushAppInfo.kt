/*
 * Supplies app and push identity values. Push fields come from the config held by the PushManager
 * singleton, so PushManager.init must set that config first. Version data comes from AppInfoUtil
 * using the stored context.
 */
package app.optional.push

import android.content.Context

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData

import app.main.AppInfoUtil
import app.main.AppInfoProvider

import timber.log.Timber

class PushAppInfo(contextIn: Context) : AppInfoProvider {

    private val context: Context = contextIn

    fun getAppName(): String {
        // With no config set, toString on the null result yields the text null rather than
        // failing.
        Timber.tag("pushtest").d("init2:  ${PushManager.getInstance().pushConfig?.appName.toString()}")
        return PushManager.getInstance().pushConfig?.appName.toString()
    }

    override fun getPushAid(): Int {
        return PushManager.getInstance().pushConfig?.pushAid ?: 0
    }

    fun getAppLogChannel(): String {
        return PushManager.getInstance().pushConfig?.appLogChannel ?: ""
    }

    /**
     * A nonzero updateVersionCode in the SDK config wins; a missing config or 0 falls back to the
     * app version code, so 0 with version code 25 gives 25.
     */
    fun getUpdateVersionCode(): Int {
        val sdkCoreData = SdkCoreData.getInstance()
        val config = sdkCoreData.config
        return if (config != null) {
            if (config.updateVersionCode == 0) {
                getVersionCode()
            } else {
                config.updateVersionCode
            }
        } else {
            getVersionCode()
        }
    }

    fun getVersion(): String {
        return AppInfoUtil.getAppVersionName(context)
    }

    override fun getVersionCode(): Int {
        return AppInfoUtil.getAppVersionCode(context)
    }

    override fun getContext(): Context {
        return context
    }

}
