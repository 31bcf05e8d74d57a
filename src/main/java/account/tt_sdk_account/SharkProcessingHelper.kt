/*
 * Opens a risk-verification dialog when the server returns certain codes, and reports the result
 * through SharkResultCallback. showSharkProcessingDialog builds a VerifyConfig from the main
 * service's SDK config, app info, locale and device identifiers, and initialises the
 * BdTuringVerifier singleton with it. It then sets a challenge code derived from the server code
 * and shows the dialog. The verifier's outcome is forwarded to the caller's callback. isVerifyFail
 * classifies result codes on its own.
 */
package account.tt_sdk_account

import android.app.Activity

import account.base.AppInfoUtils
import account.wrapper.common_business.applog_global.AppLogInfo

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService

import java.util.Locale

import org.json.JSONObject

import timber.log.Timber

object SharkProcessingHelper {

    /**
     * onFail receives the same callback instance as its third argument, so the receiver can pass
     * it on to a later call.
     */
    interface SharkResultCallback {
        fun onSuccess()

        fun onFail(sharkCode: Int, json: JSONObject?, callback: SharkResultCallback?)
    }

    /**
     * With a null callback the whole body is skipped, so nothing is shown or reported. With a null
     * activity, onFail(-1, null, callback) is called before any service is touched.
     */
    @JvmStatic fun showSharkProcessingDialog(activity: Activity?, serverSharkCode: Int, callback: SharkResultCallback?) {
        Timber.tag("SharkProcessingHelper").d("showSharkProcessingDialog -> activity: $activity, serverSharkCode: $serverSharkCode, callback: $callback")
        callback?.apply sharkCallback@{
            if (activity == null) {
                onFail(-1, null, this)
                return@sharkCallback
            }
            // IMainInternalService must be registered, or this throws. The sharkCallback label
            // lets the nested VerifyCallback reach the caller's callback.
            val mainService = ModuleManager.getService<IMainInternalService>(IMainInternalService::class.java)!!
            val config = VerifyConfig.Builder()
                .appId(mainService.sdkConfig.appId)
                .appName(AppInfoUtils.getAppName(mainService.appContext))
                .appVersion(AppInfoUtils.getAppVersion(mainService.appContext).toString() + "")
                .language(Locale.getDefault().language)
                .channel(mainService.sdkConfig.channel)
                .deviceId(AppLogInfo.getDeviceId())
                .installId(AppLogInfo.getInstallId())
                .regionType(toRegionType(mainService.sdkConfig.serverRegion).also {
                    Timber.tag("SharkProcessingHelper").d("showSharkProcessingDialog -> regionType: $it")
                })
                .build(mainService.appContext)

            // The verifier is initialised again with a fresh config on every call. The challenge
            // code is then set on its config before the dialog opens.
            BdTuringVerifier.getInstance().init(config).apply {
                this.getConfig().setChallengeCode(toChallengeCode(serverSharkCode).also {
                    Timber.tag("SharkProcessingHelper").d("showSharkProcessingDialog -> challengeCode: $it")
                })
                showVerifyDialog(activity, 2, object: VerifyCallback {
                    override fun onSuccess(code: Int, json: JSONObject?) {
                        Timber.tag("SharkProcessingHelper").d("showSharkProcessingDialog -> showVerifyDialog -> onSuccess -> code: $code, json: ${json?.toString()}")
                        this@sharkCallback.onSuccess()
                    }

                    // The verifier's code and JSON are passed on unchanged, not mapped.
                    override fun onFail(code: Int, json: JSONObject?) {
                        Timber.tag("SharkProcessingHelper").d("showSharkProcessingDialog -> showVerifyDialog -> onFail -> code: $code, json: ${json?.toString()}")
                        this@sharkCallback.onFail(code, json, this@sharkCallback)
                    }
                })
            }
        }
    }

    // server shark code -> verify challenge code
    private fun toChallengeCode(code: Int) = when (code) {
        -30002 -> 1104
        -30001 -> 1105
        else -> -1
    }

    /**
     * Unlisted region codes fall back to REGION_SINGAPOER. For example, 30 gives the same result
     * as 10.
     */
    private fun toRegionType(code: Int) = when (code) {
        0 -> VerifyConfig.RegionType.REGION_CHINA
        10 -> VerifyConfig.RegionType.REGION_SINGAPOER
        20 -> VerifyConfig.RegionType.REGION_USA_EAST
        else -> VerifyConfig.RegionType.REGION_SINGAPOER
    }

    /**
     * Returns true for exactly the six listed codes and false for all others.
     */
    fun isVerifyFail(code: Int): Boolean {
        return (code == 4
                || code == 2
                || code == 5
                || code == 3
                || code == 1000
                || code == 998)
    }
}
