/*
 * Logs the user out only when the account service reports a logged-in state, then reports the
 * outcome through an optional LogoutCallback. On success it refreshes the app-log custom headers
 * and records the result; on failure it shows a toast and records the error code and message. When
 * already logged out, it reports success right away.
 */
package account.tt_sdk_account

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.IAccountService
import com.bytedance.ttgame.rocketapi.account.UserInfoResult

/**
 * 退出逻辑管理工具类
 * 用于判断当前是否已经登录并处理退出登录
 * 结果回调在callback中
 */
object LogoutManager {

    const val TAG = "LogoutManager"

    @JvmStatic
    fun judgeLogout(callback: LogoutCallback?){
        // The !! makes both services mandatory: a missing IAccountService or IMainInternalService
        // throws instead of reaching the callback.
        val accountService = ModuleManager.getService(IAccountService::class.java)!!
        // 当前登录态为已登录，触发logout操作
        if(accountService.isLogin){
            val context = ModuleManager.getService(
                IMainInternalService::class.java)!!.appContext
            SdkLogger.debug(TAG, "judgeLogout -> current state is login, start logout action")
            // The outcome arrives asynchronously through the listener below, so callback fires
            // from there, not from judgeLogout's return.
            ModuleManager.getService(IAccountService::class.java)!!.logout(context, object :
                IAccountCallback<UserInfoResult> {
                override fun onSuccess(result: UserInfoResult?) {
                    SdkLogger.debug(TAG, "judgeLogout -> logout success")
                    // 更新log custom_header信息
                    val service =
                        ModuleManager.getService(IMainInternalService::class.java) as? IMainInternalService
                    service?.appLogUpdateCustomHeaders()
                    AccountLogger.sendSwitchLoginLogoutCurrentResult(true, null, null)
                    callback?.logoutSuccess()
                }

                override fun onFailed(exception: UserInfoResult?) {
                    SdkLogger.debug(TAG, "judgeLogout -> logout fail, error info: %s", exception ?: "null")
                    SdkToolkit.showToast(context, exception?.message)
                    AccountLogger.sendSwitchLoginLogoutCurrentResult(false, exception?.code?.toString(), exception?.message)
                    callback?.logoutFailed()
                }
            })
        } else {
            // 当前登录状态为未登录，可直接触发下一步
            SdkLogger.debug(TAG, "judgeLogout -> no logout")
            // Being logged out counts as success, so callers proceed exactly as after a real
            // logout.
            callback?.logoutSuccess()
        }
    }

    /**
     * Exactly one of these two methods is called per judgeLogout call, whenever a callback is
     * supplied.
     */
    interface LogoutCallback {

        /**
         * 登出操作成功回调
         */
        fun logoutSuccess()

        /**
         * 登出操作失败回调
         */
        fun logoutFailed()
    }
}
