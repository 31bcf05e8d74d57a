/*
 * Starts the push stack from a PushConfig. init stores the config in the singleton, gathers app
 * info through PushAppInfo, builds a PushServiceConfig with listeners and host, starts PushCore,
 * then registers a DeviceConfigListener. Only in the main process does it also track activities,
 * set push state and configure the red badge. In a process whose name ends with push, it
 * initializes that process and registers a ProcessService.
 */
package app.optional.push

import android.app.Application
import android.content.Context

import com.bytedance.common.utility.Logger
import com.bytedance.ttgame.module.push.api.IPushCallback
import com.bytedance.ttgame.module.push.api.PushConfig
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils

import app.main.DeviceConfigManager
import app.main.GlobalProvider
import app.main.GlobalProviderImpl
import app.main.ProcessService
import app.main.ProcessServiceImpl
import app.main.PushProcessInitializer
import app.main.ServiceManager
import app.main.SettingsUtil

import org.json.JSONObject

import timber.log.Timber

class PushManager private constructor() {
    /**
     * Holder object keeps the single instance that getInstance returns; the constructor is
     * private.
     */
    private object InstanceHolder {
        val INSTANCE = PushManager()
    }

    companion object {
        private val INSTANCE = InstanceHolder.INSTANCE
        fun getInstance(): PushManager {
            return INSTANCE
        }

        val OVERSEA_HOST = "https://push-global.example"
        val CHINA_HOST = "https://push-main.example"

        val DEBUG_FLAG_KEY = "debug_flag_open"
    }

    /**
     * Kept as a field so the registered listener stays referenced; it is assigned only inside
     * init.
     */
    private lateinit var device: DeviceConfigManager.OnDeviceConfigUpdateListener

    var callbacks: MutableList<IPushCallback> = ArrayList()

    /**
     * Read by PushAppInfo; it is null until init runs, and in that case the PushAppInfo getters
     * fall back to defaults.
     */
    var pushConfig: PushConfig? = null

    fun init(context: Context, pushConfig: PushConfig) {
        Timber.tag("push_service").d("init -> start init")
        // Must be set before PushAppInfo is queried below, since its getters read this field.
        this.pushConfig = pushConfig
        //是否是debug模式
        val isDebug = isDebugMode(context)
        if (isDebug) {
            Logger.setLogLevel(2)
        }
        GlobalProvider.setInstance(GlobalProviderImpl())
        val info = AppInfoBuilder().apply {
            val pushAppInfo = PushAppInfo(context)
            setPushAid(pushAppInfo.getPushAid())
            setAppName(pushAppInfo.getAppName())
            setAppLogChannel(pushAppInfo.getAppLogChannel())
            setUpdateVersionCode(pushAppInfo.getUpdateVersionCode())
            setVersionCode(pushAppInfo.getVersionCode())
            setVersion(pushAppInfo.getVersion())
        }
        // The context must be an Application instance, because it is cast to one here.
        val config = PushServiceConfig.Builder(context as Application, info)
            .setDebugMode(isDebugMode(context))
            .setI18nBuild(isI18nBuild())
            .setProcessName(ProcessUtils.getProcessName(context))
            .setHostListener(HostListenerImpl(context))
            .setEventSink(EventSinkImpl())
            .setNetworkListener(NetworkListenerImpl())
            .setHost(getHost(pushConfig))
            .setMessageHandler(PushMessageHandlerImpl())
            .setGeneralListener(GeneralListenerImpl(context))
            .build()
        PushCore.getInstance().start(config)

        device = DeviceConfigListener(context)
        // Registered after PushCore has been started, so any device-id callback that reaches
        // DeviceIdHandler follows that start.
        DeviceConfigManager.addOnDeviceConfigUpdateListener(device)

        if (ProcessUtils.isInMainProcess(context)) {
            // 注册ActivityLifecycleTracker
            (context.applicationContext as Application).registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
            PushStateManager.getInstance().start(context, true)
            PushStateManager.getInstance().bind(context, true)
            PushStateManager.getInstance().disable(context, false)
            //角标
            RedbadgeSetting.getInstance(context).setRedBadgeShow(pushConfig.redBadgeShow)
            val root = JSONObject()
            root.put("query_waiting_duration", 30)
            // A redMaxShowTime of 0 is treated as unset and becomes 4; any other value, such as 7,
            // is used as is.
            if (pushConfig.redMaxShowTime != 0) {
                root.put("max_show_times", pushConfig.redMaxShowTime)
            } else {
                root.put("max_show_times", 4)
            }
            val strategy = pushConfig.redStrategy
            // An empty redStrategy is replaced by default_strategy.
            if (strategy.isEmpty()) {
                root.put("strategy", "default_strategy")
            } else {
                root.put("strategy", pushConfig.redStrategy)
            }
            RedbadgeSetting.getInstance(context).setRedBadgeSettings(root.toString())
        }

        // Only processes whose name ends with push, such as one named app:push, run the
        // push-process setup.
        if (ProcessUtils.getProcessName(context).endsWith("push")) {
            PushProcessInitializer.init(context.applicationContext as Application, ServiceListenerImpl())
            ServiceManager.getInstance().register(ProcessService::class.java, ProcessServiceImpl())
        }
    }

    /**
     * Picks the push server and logs it. For an i18n build it uses appOverseaHost when that is
     * non-empty, else OVERSEA_HOST; otherwise it uses CHINA_HOST.
     */
    private fun getHost(pushConfig: PushConfig): String {
        val host = if (isI18nBuild()) {
            if (pushConfig.appOverseaHost.isEmpty()) {
                OVERSEA_HOST
            } else {
                pushConfig.appOverseaHost
            }
        } else {
            CHINA_HOST
        }
        Timber.tag("push_service").d("getHost -> current host:$host")
        return host
    }

    /**
     * True when the SDK core reports debug or the stored debug_flag_open setting is true; that
     * setting defaults to false.
     */
    private fun isDebugMode(context: Context): Boolean {
        val sdkCoreData = SdkCoreData.getInstance()
        return sdkCoreData.isDebug || SettingsUtil.getBoolean(DEBUG_FLAG_KEY, context, false)
    }

    // 判断是否为 i18n 构建
    private fun isI18nBuild(): Boolean {
        return "i18n".startsWith("i18n")
    }

}
